/*
 * Queries a server with an HEV request through the shared CApiCommand wrapper. It packs the host
 * answer, the API code and the error text into a CApiHEVResult at result[0].
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.HEV;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HEVResult;
import de.lanvetia.fis.travic.ebics.kernel.api.parameters.ServerParameters;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * C-API-Schnittstelle fuer das HEV.
 */
public final class CApiHEV
    extends CApiBase {

    /** Logging des HEV. */
    private static final Log LOG = LogFactory.getLog(CApiHEV.class);

    /**
     * Privater Konstruktor.
     */
    private CApiHEV() {
        super();
    }

    /**
     * Hilfsmethode.
     *
     * @param server {@link ServerParameters}
     * @param result Ergebnisarray an Position 0 enthaelt das Ergebnis
     * @return Rueckkehrcode, vgl. {@link CApiReturnCode#getCode()}
     */
    protected static int send(final ServerParameters server, CApiHEVResult[] result) {
        // One-element arrays let the anonymous command hand values back to this method, because
        // captured locals must stay effectively final.
        final CApiReturnCode[] returnCode = new CApiReturnCode[1];
        final HEVResult[] hevResult = new HEVResult[1];
        CApiCommand command = new CApiCommand() {
            @Override
            public void execute() throws EbicsException, EbicsTechnicalException {
                LOG.trace("send(...)ENTER");
                try {
                    hevResult[0] = HEV.create(server).send();
                } finally {
                    LOG.trace("send(...) LEAVE");
                }
            }
        };
        // The returned code becomes the method's result, while returnCode[0] is read
        // unconditionally below, so call must have filled it; if HEV failed, hevResult[0] stays
        // null and the CApiHEVResult keeps its host fields null.
        int code = command.call(Message.get("AUFRUF_VON_HEV"), returnCode);
        result[0] = new CApiHEVResult(hevResult[0], returnCode[0].getCode(), returnCode[0].getErrorMessage());
        return code;
    }

}
