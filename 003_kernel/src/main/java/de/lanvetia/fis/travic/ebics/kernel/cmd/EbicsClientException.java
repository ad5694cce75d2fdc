/*
 * Checked error for client failures, carrying either a message or a wrapped cause.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

public class EbicsClientException extends Exception {

    public EbicsClientException(Throwable t) {
        super(t);
    }

    public EbicsClientException(String m) {
        super(m);
    }

}
