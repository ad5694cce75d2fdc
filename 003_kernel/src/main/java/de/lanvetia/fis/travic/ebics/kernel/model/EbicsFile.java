/*
 * Static helper that validates a File before use and throws an exception at the first check that
 * fails. The checks run in order: null, existence, not a directory, then readability and
 * writability, each of the last two only when its flag is set.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;

import java.io.File;

/**
 * Bundles functions available for files used in EBICS method.
 *
 */
public final class EbicsFile {

    /**
     * No instances are meant to exist; only the static check is offered.
     */
    private EbicsFile() {
        //private Konstruktor wg. Metaklasse
    }

    public static void checkFile(final File file,
                                 final boolean readAccess,
                                 final boolean writeAccess)
            throws EbicsIllegalParameterException {
        if (file == null) {
            // Null gets EbicsParameterNullException; every later check passes the file's string
            // form as the rejected value.
            throw new EbicsParameterNullException("file");
        }

        final String fileName = file.toString();

        if (!file.exists()) {
            throw new EbicsIllegalParameterException("file", Message
                    .get("DIE_DATEI_0_WURDE_NICHT_GEFUND", file), fileName);
        }
        if (file.isDirectory()) {
            throw new EbicsIllegalParameterException("file", Message
                    .get("DIE_ANGABE_0_IST_EIN_VERZEICHN",
                            file), fileName);
        }
        if (readAccess && !file.canRead()) {
            throw new EbicsIllegalParameterException("file", Message
                    .get("DIE_ANGABE_0_IST_KEINE_LESBARE", file), fileName);
        }
        if (writeAccess && !file.canWrite()) {
            throw new EbicsIllegalParameterException("file", Message
                    .get("DIE_ANGABE_0_IST_KEINE_SCHREIB",
                            file), fileName);
        }
    }
}
