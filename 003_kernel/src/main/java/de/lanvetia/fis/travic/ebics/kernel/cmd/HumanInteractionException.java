/*
 * Checked signal that the user must act before the program is rerun.
 */
package de.lanvetia.fis.travic.ebics.kernel.cmd;

public class HumanInteractionException extends Exception {

    public HumanInteractionException(String m) {
        super(m);
    }

}
