package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.common.util.LogUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.lang3.builder.StandardToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Datenhaltungsklasse für Ergebnisse von EBICS-Bestellungen.
 * Diese Klasse hält alle Ergebnisse bereit, die bei der Kommunikation mit
 * dem EBICS-Host anfallen.
 */
public class ResultImpl implements Result {

    private static final Log LOG = LogFactory.getLog(ResultImpl.class);

    /**
     * The two return codes are final and are set only by the constructors; they have no setters,
     * unlike the other fields.
     */
    private final TechnicalReturnCode technicalReturnCode;

    private final BankReturnCode bankReturnCode;

    private byte[] data = null;

    /**
     * Die Datei, die das Ergebnis enthält.
     */
    public transient File dataFile = null;

    private Calendar timestampBankParameter;
    
    private byte[] transactionId;

    private String orderId;

    // Kopierkonstruktor
    public ResultImpl(final Result result) {
        // The copy takes over the getter results as they are returned. dataFile is not copied, so
        // getDataFile on the copy returns null until setDataFile is called.
        if (result == null) {
            throw new IllegalArgumentException(Message.get("PARAM_RESULT_IST_NULL"));
        }
        this.technicalReturnCode = result.getTechnicalReturnCode();
        this.bankReturnCode = result.getBankReturnCode();
        this.timestampBankParameter = result.getTimestampBankParameter();
        this.transactionId = result.getTransactionId();
        this.data = result.getData();
        this.orderId = result.getOrderId();
    }

    /**
     * Konstruktor für textuelle Codes.
     *
     * @param technicalReturnCode
     *            Technischer Returncode
     * @param technicalReportText
     *            Reporttext zum technischen Returncode
     * @param bankReturnCode
     *            Bank-technischer Returncode
     */
    public ResultImpl(final String technicalReturnCode, final String technicalReportText, final String bankReturnCode) {
        this(technicalReturnCode, technicalReportText, bankReturnCode, null);
    }

    /**
     * Konstruktor für textuelle Codes mit OrderID.
     *
     * @param technicalReturnCode
     *            Technischer Returncode.
     * @param technicalReportText
     *            Reporttext zum technischen Returncode.
     * @param bankReturnCode
     *            Bank-technischer Returncode.
     * @param orderId
     *            OrderID.
     */
    public ResultImpl(final String technicalReturnCode, final String technicalReportText, final String bankReturnCode,
                      final String orderId) {
        // Textual codes are turned into objects by the factory methods of the code classes. data,
        // transactionId and the timestamp stay null.
        this.technicalReturnCode = TechnicalReturnCode.getTechnicalReturnCode(technicalReturnCode, technicalReportText);
        this.bankReturnCode = BankReturnCode.getBankReturnCode(bankReturnCode);
        this.orderId = orderId;
    }

    /**
     * @param technicalReturnCode Technischer Returncode
     * @param bankReturnCode Bank-technischer Returncode
     * @param data byte[]
     */
    public ResultImpl(final TechnicalReturnCode technicalReturnCode, final BankReturnCode bankReturnCode, final byte[] data) {
        LOG.trace("ResultImpl(TechnicalReturnCode, BankReturnCode, byte[]) ENTER");

        this.technicalReturnCode = technicalReturnCode;
        this.bankReturnCode = bankReturnCode;
        this.data = data;
        LOG.debug("technicalReturnCode: " + technicalReturnCode + "\nbankReturnCode: " + bankReturnCode + "\ndata: " + data);
        LOG.trace("ResultImpl(TechnicalReturnCode, BankReturnCode, byte[]) LEAVE");
    }

    /**
     * @param technicalReturnCode Technischer Returncode
     * @param bankReturnCode Bank-technischer Returncode
     * @param data byte[]
     * @param orderid Order Id
     * @param transactionId Transaction id
     */
    public ResultImpl(final TechnicalReturnCode technicalReturnCode, final BankReturnCode bankReturnCode, final byte[] data,
                      final String orderid, final byte[] transactionId) {
        LOG.trace("ResultImpl(TechnicalReturnCode, BankReturnCode, byte[], String orderid, byte[] transactionId) ENTER");

        this.technicalReturnCode = technicalReturnCode;
        this.bankReturnCode = bankReturnCode;
        this.data = data;
        this.orderId = orderid;
        this.transactionId = transactionId;
        // The null guard is needed because the String constructor cannot take a null array.
        // Otherwise the transaction id is logged as UTF-8 text.
        LOG.debug("technicalReturnCode: " + technicalReturnCode + "\nbankReturnCode: " + bankReturnCode + "\ndata: " + data + "\norderId: "
                  + orderId + "\n transactionId " + ((transactionId == null) ? "null" : new String(transactionId, StandardCharsets.UTF_8)));
        LOG.trace("ResultImpl(TechnicalReturnCode, BankReturnCode, byte[], String orderid, byte[] transactionId) LEAVE");
    }

    /**
     * Liefert den Bank-technischen Returncode.
     *
     * @return BankReturnCode
     */
    @Override
    public final BankReturnCode getBankReturnCode() {
        return bankReturnCode;
    }

    /**
     * Liefert den technischen Returncode.
     *
     * @return TechnicalReturnCode
     */
    @Override
    public final TechnicalReturnCode getTechnicalReturnCode() {
        return technicalReturnCode;
    }

    /**
     * Liefert true, wenn alles ganz hervorragend geklappt hat. Also: technicalReturncode ist gesetzt und kein Fehler, bankReturnCode ist gesetzt und
     * kein Fehler. Sonst false.
     *
     * @return true, falls Erfolg, sonst falsch.
     */
    @Override
    public final boolean isSuccess() {
        // Both codes must be non-null. A result with one null code is never a success, even if the
        // other code reports no error.
        return ((this.technicalReturnCode != null) && (!this.technicalReturnCode.isError()))
                && ((this.bankReturnCode != null) && (!this.bankReturnCode.isError()));
    }

    /**
     * Setzt das Byte-Array der Antwort.
     *
     * @param data
     *            Ergebnis-Daten
     */
    public void setData(final byte[] data) {
        this.data = data;
    }

    /* (non-Javadoc)
     * @see de.lanvetia.fis.travic.ebics.kernel.api.model.Result#getData()
     */
    @Override
    public byte[] getData() {
        return data;
    }

    /**
     * Liefert die Datei mit den Antwortdaten zurück.
     *
     * @return File
     */
    @Override
    public File getDataFile() {
        return dataFile;
    }

    /**
     * Setzt die Datei mit den Antwortdaten.
     *
     * @param dataFile
     *            File
     */
    public void setDataFile(final File dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Liefert den gespeicherten BankParameter-Zeitstempel.
     *
     * @return Calendar
     * @see de.lanvetia.fis.travic.ebics.kernel.api.model.Result#getTimestampBankParameter()
     */
    @Override
    public Calendar getTimestampBankParameter() {
        return timestampBankParameter;
    }

    /**
     * Setzt den gespeicherten BankParameter-Zeitstempel.
     *
     * @param timestamp
     *            Calendar
     */
    @Override
    public void setTimestampBankParameter(final Calendar timestamp) {
        this.timestampBankParameter = timestamp;
    }

    /**
     * String values are wrapped in single quotes, so an empty orderId prints as '' and stays
     * visible. data goes through LogUtil.toDebugString instead of being appended as a raw array.
     * The identity hash is turned off, so equal results print the same text. Every field name
     * starts with a line break.
     */
    protected ToStringBuilder createToStringBuilder() {
        StandardToStringStyle style = new StandardToStringStyle() {
            // ToStringStyle is Serializable, so the anonymous subclass declares its own
            // serialVersionUID.
            private static final long serialVersionUID = 6314334172804695745L;

            @Override
            protected void appendDetail(final StringBuffer buffer, final String fieldName, final Object value) {
                Object val = value;
                if (value instanceof String) {
                    val = "'" + value + "'";
                }
                super.appendDetail(buffer, fieldName, val);
            }
        };
        style.setFieldNameValueSeparator(": ");
        style.setUseShortClassName(true);
        style.setArrayContentDetail(true);
        style.setUseIdentityHashCode(false);
        String dataStr = LogUtil.toDebugString(data);

        return new ToStringBuilder(this, style).append("\ntechnicalReturnCode", technicalReturnCode)
                .append("\nbankReturnCode", bankReturnCode).append("\ndataFile", dataFile)
                .append("\ntimestampBankParameter", timestampBankParameter).append("\ndata", dataStr)
                .append("\nOrderId", orderId);
    }

    @Override
    public String toString() {
        return createToStringBuilder().toString();
    }

    /**
     * The classes must match exactly, so an instance of a subclass never equals a ResultImpl.
     * orderId and transactionId are not compared, so two results that differ only there are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        ResultImpl result = (ResultImpl)o;

        if (isBankDifferent(result.bankReturnCode)) {
            return false;
        }
        if (isDataDifferent(result) || isTechDifferent(result.technicalReturnCode)) {
            return false;
        }
        if (isTimeDifferent(result.timestampBankParameter)) {
            return false;
        }

        return true;
    }

    private boolean isBankDifferent(final BankReturnCode resultBank) {
        return (bankReturnCode != null) ? !bankReturnCode.equals(resultBank) : resultBank != null;
    }

    private boolean isTimeDifferent(final Calendar resultTime) {
        return (timestampBankParameter != null) ? !timestampBankParameter.equals(resultTime) : resultTime != null;
    }

    private boolean isDataDifferent(final ResultImpl result) {
        // Arrays.equals compares the content and treats two null arrays as equal; the data file
        // must match as well.
        return (!Arrays.equals(data, result.data)) || isDataFileDifferent(result);
    }

    private boolean isDataFileDifferent(final ResultImpl result) {
        return (dataFile != null) ? !dataFile.equals(result.dataFile) : result.dataFile != null;
    }

    private boolean isTechDifferent(final TechnicalReturnCode resultTech) {
        return (technicalReturnCode != null) ? !technicalReturnCode.equals(resultTech) : resultTech != null;
    }

    /**
     * data is left out of the hash but is covered by equals, so equal results still hash alike.
     * With all four fields null the hash is 0.
     */
    @Override
    public int hashCode() {
        int result;
        result = technicalReturnCode != null ? technicalReturnCode.hashCode() : 0;
        result = 29 * result + (bankReturnCode != null ? bankReturnCode.hashCode() : 0);
        result = 29 * result + (dataFile != null ? dataFile.hashCode() : 0);
        result = 29 * result + (timestampBankParameter != null ? timestampBankParameter.hashCode() : 0);
        return result;
    }

    /* (non-Javadoc)
     * @see de.lanvetia.fis.travic.ebics.kernel.api.model.Result#getTransactionId()
     */
    @Override
    public byte[] getTransactionId() {
        return transactionId;
    }

    /**
     * Setzt die Id der Transaktion. 
     * 
     * @param transactionId Transaktions Id
     */
    public void setTransactionId(final byte[] transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Liefert die OrderId.
     *
     * @return orderid
     */
    @Override
    public String getOrderId() {
        return orderId;
    }

    /**
     * Setzt die OrderId.
     *
     * @param orderId Order id
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
