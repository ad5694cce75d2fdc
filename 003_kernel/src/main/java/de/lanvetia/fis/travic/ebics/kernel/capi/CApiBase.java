/*
 * Static helpers shared by the C-API classes that check arguments coming from native callers and
 * copy them onto kernel dialog and download objects. Optional values are skipped when null, or
 * when zero for the start date, so a caller fills in only what it supplies. setOrderParameters
 * runs checkGenericOrderParams before addGenericOrderParams, because the adder reads values and
 * types at the names' positions without checking lengths itself. convertSignature picks a parser
 * from the signature bytes and the EBICS version string, and convertSignatures applies it to each
 * element in turn.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalStateException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsInternalException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.Dialog;
import de.lanvetia.fis.travic.ebics.kernel.api.main.DownloadBase;
import de.lanvetia.fis.travic.ebics.kernel.api.main.UpDnDialog;
import de.lanvetia.fis.travic.ebics.kernel.api.model.OrderSignature;
import de.lanvetia.fis.travic.ebics.kernel.control.base.ExceptionHandler;
import de.lanvetia.fis.travic.ebics.kernel.signature.A004File;
import de.lanvetia.fis.travic.ebics.kernel.signature.OrderSignatureFactory;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.io.File;
import java.util.Calendar;

/**
 * Subclasses call these protected static helpers directly; no state is kept here.
 */
abstract class CApiBase {

    /**
     * Names and values must both be null or both be non-null, and when present they must have the
     * same length. Types may be null, but otherwise they must match the names' length. For
     * example, 2 names, 2 values and 3 types fail on the type count, while all three null pass.
     */
    protected static void checkGenericOrderParams(String[] paramNames, String[] paramValues, String[] paramTypes)
            throws EbicsIllegalParameterException {
        if ((paramNames != null && paramValues == null) || (paramNames == null && paramValues != null)) {
            throw new EbicsIllegalParameterException("GenericOrderParams", Message.get(
                    "PARAMETER_NAMEN_0_UND_PARAMETE", new Object[] {paramNames, paramValues}));
        }
        if (paramNames != null) {
            if (paramNames.length != paramValues.length) {
                throw new EbicsIllegalParameterException("GenericOrderParams", Message.get(
                        "ANZAHL_DER_PARAMETER_NAMEN_0_S",
                        new Object[] {Integer.toString(paramNames.length), Integer.toString(paramValues.length)}));
            }
            if (paramTypes != null && paramTypes.length != paramNames.length) {
                throw new EbicsIllegalParameterException("GenericOrderParams", Message.get(
                        "ANZAHL_DER_PARAMETER_TYPEN_0_S",
                        new Object[] {Integer.toString(paramNames.length), Integer.toString(paramTypes.length)}));
            }
        }
    }

    /**
     * Entries are paired by index, and each type defaults to "string" when types is null. Nothing
     * happens unless both names and values are non-null. A prior checkGenericOrderParams must
     * guarantee that values and types are at least as long as names.
     */
    protected static void addGenericOrderParams(final UpDnDialog dialog, final String[] paramNames,
            final String[] paramValues, final String[] types) throws EbicsIllegalParameterException,
            EbicsIllegalStateException {
        if (paramNames != null && paramValues != null) {
            for (int i = 0; i < paramNames.length; i++) {
                String name = paramNames[i];
                String value = paramValues[i];
                String type = "string";
                if (types != null) {
                    type = types[i];
                }
                dialog.addGenericOrderParams(name, value, type);
            }
        }
    }

    protected static void setOrderParameters(final UpDnDialog dialog, final CApiOrderParameters op)
            throws EbicsIllegalParameterException, EbicsIllegalStateException {
        if (op == null) {
            return;
        }
        // A start date of 0 means no date range, so both dates are skipped. Otherwise the end date
        // is converted too, whatever its value.
        if (op.getStartDate() != 0) {
            Calendar start = ConversionUtil.toDate(op.getStartDate());
            Calendar end = ConversionUtil.toDate(op.getEndDate());
            dialog.setStandardOrderParams(start, end);
        }
        String[] names = op.getGenericNames();
        String[] values = op.getGenericValues();
        String[] types = op.getGenericTypes();
        // When names is null, any values or types that were given are ignored without error,
        // because the check is never reached.
        if (names != null) {
            checkGenericOrderParams(names, values, types);
            addGenericOrderParams(dialog, names, values, types);
        }
    }

    protected static void setDownloadFileInfo(final DownloadBase download, final DownloadFileInfo file)
            throws EbicsIllegalParameterException {
        // A null descriptor leaves the download unchanged, and each of its paths is applied only
        // when non-null.
        if (file == null) {
            return;
        }
        String filename = file.getFilename();
        if (filename != null) {
            download.setDataFile(new File(filename));
        }
        String tempDir = file.getTempDir();
        if (tempDir != null) {
            download.setTempDir(new File(tempDir));
        }
    }

    protected static void setSystemId(final Dialog dialog, final String systemid)
            throws EbicsIllegalParameterException {
        if (systemid != null) {
            dialog.setSystemId(systemid);
        }
    }

    protected static void setProduct(final Dialog dialog, final CApiProduct product)
            throws EbicsIllegalParameterException {
        // The fields are passed on unchanged, so null fields inside a non-null product still reach
        // setProduct.
        if (product == null) {
            return;
        }
        String language = product.getLanguageCode();
        String institute = product.getInstituteId();
        String name = product.getName();
        dialog.setProduct(language, institute, name);
    }

    protected static void setStandardOrderParams(final UpDnDialog dialog, final Calendar start, final Calendar end)
            throws EbicsIllegalParameterException, EbicsIllegalStateException {
        // Both dates are required; if either one is null, nothing is set.
        if (start == null || end == null) {
            return;
        }
        dialog.setStandardOrderParams(start, end);
    }

    /**
     * Validates an output slot. The caller passes a one-element array whose index 0 receives the
     * result, so null or any other length is rejected.
     */
    protected static void checkOutResult(CApiResult[] outResult) throws EbicsIllegalParameterException {
        if (outResult == null) {
            throw new EbicsParameterNullException("outResult");
        }
        if (outResult.length != 1) {
            throw new EbicsIllegalParameterException("outResult", Message.get("ARRAY_L_NGE_1"), "" + outResult.length);
        }
    }

    public static OrderSignature convertSignature(String ebicsVersion, String partnerId, final CApiOrderSignature signature) throws EbicsTechnicalException {
        try {
            byte[] data = signature.getData();
            // A004 data is detected from the bytes first and takes precedence over the version;
            // all other data is parsed as XML.
            if(A004File.isA004(data)) {
                return OrderSignatureFactory.createSignatureOrderFromA004File(ebicsVersion, data, partnerId);
            }
            else {
                // matches tests the whole string, so H002, H003 and H004 use the plain XML parser,
                // and any other value, such as H005, falls to the S002 variant. A null version
                // throws a NullPointerException here, which the catch below handles.
                if(ebicsVersion.matches("H00[2-4]")) {
                    return OrderSignatureFactory.createXmlOrderSignatureFromXml(data);
                }
                else {
                    return OrderSignatureFactory.createXmlOrderSignatureFromXmlS002(data);
                }
            }
            
        } catch (RuntimeException e) {
            // Runtime failures, including a null signature, go to the exception handler. If the
            // handler returns normally, an EbicsInternalException is thrown so that no result is
            // returned.
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

    public static OrderSignature[] convertSignatures(String ebicsVersion, String partnerId, final CApiOrderSignature[] orderSignature) throws EbicsTechnicalException {
        try {
            // The result keeps the input's length and order. A null input array fails here with a
            // runtime exception, and the first element that fails ends the whole conversion
            // without a partial array.
            OrderSignature result[] = new OrderSignature[orderSignature.length];
            for (int i = 0; i < orderSignature.length; i++) {
                result[i] = convertSignature(ebicsVersion, partnerId, orderSignature[i]);
            }
            return result;
        } catch (RuntimeException e) {
            ExceptionHandler.handleException(e);
            throw new EbicsInternalException(Message.get("FEHLER_IM_EXCEPTIONHANDLER_NIC"));
        }
    }

}
