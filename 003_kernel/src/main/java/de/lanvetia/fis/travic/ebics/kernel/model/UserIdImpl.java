/*
 * Holds a participant ID and its numeric status as immutable values, and exposes them through the
 * UserId interface.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.UserId;

/**
 * Implementierung des <tt>UserId</tt>-Interfaces: eine Teilnehmerkennung mit ihrem Status.
 */
public final class UserIdImpl implements UserId {

    private final String id;
    private final int status;

    public UserIdImpl(final String id, final int status) {
        this.id = id;
        this.status = status;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // For example, ID "ABC" with status 1 prints as "ABC (1)", which is useful in log lines.
        return id + " (" + status + ")";
    }
}
