package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;

import java.io.Serializable;

/**
 * Verschlüsselte Report-Daten mit dem zugehörigen verschlüsselten AES-Schlüssel und dem Bank-Return-Code.
 * 
 */
public class WssReportData implements Serializable {

    /**
     * The byte arrays are stored and returned by reference, never copied.
     */
    private final byte[] encryptedAesKey;
    private final byte[] encryptedData;
    /**
     * Serializing an instance fails with NotSerializableException if a non-null bankReturnCode
     * does not implement Serializable.
     */
    private final BankReturnCode bankReturnCode;

    /**
     * Instanziiert die WssReportData.
     * 
     * @param encryptedData
     *            die verschlüsselten Daten.
     * @param encryptedAesKey
     *            der verschlüsselte AES-Schlüssel, mit dem die Daten verschlüsselt wurden.
     * @param bankReturnCode
     *            Der Bank return Code.
     */
    public WssReportData(final byte[] encryptedData, final byte[] encryptedAesKey, final BankReturnCode bankReturnCode) {
        this.encryptedAesKey = encryptedAesKey;
        this.encryptedData = encryptedData;
        this.bankReturnCode = bankReturnCode;
    }

    /**
     * Liefert die verschlüsselten Daten.
     * 
     * @return die verschlüsselten Daten.
     */
    public byte[] getEncryptedData() {
        return encryptedData;
    }

    /**
     * Liefert den verschlüsselten AES-Schlüssel.
     * 
     * @return Liefert den verschlüsselten AES-key.
     */
    public byte[] getEncryptedAesKey() {
        return encryptedAesKey;
    }

    /**
     * Liefert den Bank Return-Code.
     * 
     * @return Den Bank-Return-Code.
     */
    public BankReturnCode getBankReturnCode() {
        return bankReturnCode;
    }
}
