/*
 * Mutable holder for a user's id, name and permission array. It is filled either through the full
 * constructor or through the no-argument constructor followed by setters. No value is checked, so
 * any field may be null. equals compares all three fields, the permissions element by element,
 * while hashCode uses only the id and name.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.UserId;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.UserPermission;

import java.util.Arrays;

/**
 * Implementierung des <tt>UserInfo</tt>-Interfaces.
 */
public final class UserInfoImpl implements UserInfo {

    private UserId userId;

    private String name;

    /**
     * The same array reference is stored and returned, so changes a caller makes through it are
     * visible to this object.
     */
    private UserPermission[] permissions;

    /**
     * Erzeugt ein neue <tt>UserInfoImpl</tt>-Objekt mit den gegebenen Attributen.
     * 
     * @param userId
     *            die UserId
     * @param name
     *            der Name
     * @param permissions
     *            die Berechtigungen
     */
    public UserInfoImpl(final UserId userId, final String name, final UserPermission[] permissions) {
        this.userId = userId;
        this.name = name;
        this.permissions = permissions;
    }

    public UserInfoImpl() {

    }

    @Override
    public final UserId getUserId() {
        return userId;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final UserPermission[] getPermissions() {
        return permissions;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPermissions(UserPermission[] permissions) {
        this.permissions = permissions;
    }

    public final void setUserId(UserId userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfoImpl userInfo = (UserInfoImpl) o;

        if (name != null ? !name.equals(userInfo.name) : userInfo.name != null) return false;
        // Arrays.equals treats two null arrays as equal and compares other arrays entry by entry
        // with equals.
        if (!Arrays.equals(permissions, userInfo.permissions)) return false;
        if (userId != null ? !userId.equals(userInfo.userId) : userInfo.userId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Permissions are left out of the hash. Equal objects still share id and name, so the hash
        // stays consistent with equals. Example: a null id and a null name give 0.
        int result = userId != null ? userId.hashCode() : 0;
        result = 29 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Permissions are wrapped in a list so each entry prints through its own toString instead
        // of as an array identity string.
        return "UserInfoImpl{" +
                "\nname: '" + name + '\'' +
                "\nuserId: " + userId +
                "\npermissions: " + (permissions == null ? null : Arrays.asList(permissions)) +
                '}';
    }

}
