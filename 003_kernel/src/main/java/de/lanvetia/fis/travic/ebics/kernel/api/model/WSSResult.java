/*
 * Result extended with a URL, a token, an Ott flag, a validity instant, and partner and user ids.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

import java.time.Instant;

public interface WSSResult extends Result {
    String getUrl();
    String getToken();
    Boolean getOtt();
    Instant getValidity();
    String getPartnerId();
    String getUserId();
}
