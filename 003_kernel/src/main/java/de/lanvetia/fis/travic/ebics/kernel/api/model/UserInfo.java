/*
 * User record combining its UserId, a name and permissions.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public interface UserInfo {
  UserId getUserId();
  String getName();
  UserPermission[] getPermissions();
}
