/*
 * Callback interface whose single method is given a long mapID on close.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

public interface CApiCloseListener {
    void close(final long mapID);
}
