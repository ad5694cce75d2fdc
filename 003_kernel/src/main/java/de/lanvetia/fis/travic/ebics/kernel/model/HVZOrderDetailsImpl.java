package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AccountInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVZOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Implementierung der HVZ-Auftragsdetails.
 */
public final class HVZOrderDetailsImpl implements HVZOrderDetails {
    /**
     * Auftragsart.
     */
    private String orderType;

    /**
     * Auftrags-ID.
     */
    private String orderId;

    /**
     * Größe der Auftragsdaten.
     */
    private long orderDataSize;

	/**
     * Digitale Auftragssignatur.
     */
    private byte[] dataDigest;

    /**
     * Auftrag kann signiert werden.
     */
    private boolean isReadyToBeSigned;

    /**
     * Notwendige Anzahl Unterschriften. 
     */
    private int numSigRequired;

    /**
     * Anzahl der vorhandenen Unterschriften.
     */
    private int numSigDone;

    /**
     * Partner-ID des Initiators.
     */
    private String originatorPartnerId;

    /**
     * Benutzer-ID des Initiators.
     */
    private String originatorUserId;

    /**
     * Name des Initiators.
     */
    private String originatorName;

    /**
     * Zeitstempel des Initiators.
     */
    private Calendar originatorTimeStamp;

    /**
     * Information &uuml;ber Unterschreibende.
     */
    private SignerInfo[] signerInfo;

    /**
     * Währung des Gesamtbetrags.
     */
    private String currency;

    /**
     * Gesamtsumme des Auftrags.
     */
    private Double totalAmount;

    /**
     * Kredit- oder Debet-Indikator.
     */
    private Boolean isCredit;

    /**
     * Anzahl der Subauftr&auml;ge.
     */
    private Long totalOrders;
    
    /**
     * Schalter, der den Auftragsstatus kennzeichnet.
     */
    private boolean dataAvailable;
    
    /**
     * Schalter mit Status der Auftragsdetails.
     */
    private boolean detailAvailable;
    
    /**
     * Kontoinhaber.
     */
    private String firstOrderPartyInfo;
    
    /**
     * Kontodetails.
     */
    private AccountInfo firstOrderAccountInfo;
    
    /**
     * Signaturverfahren.
     */
    private String signatureVersion;

    /**
    * Dateiformat. 
    */
    private FileFormat fileFormat;

    /**
     * EBICS-Service.
     */
     private Service service;
    /**
    * Zusätzliche Auftragsinformationen
     */
    private String additionalOrderInfo;
    
    /*
     * Indikatoren für Kredit-Status.
     */
    private static final int CREDITINDICATOR_UNKNOWN = 0x1;
    /**
     * Numeric credit indicators. Value 1 means unknown, 2 credit, 3 debit. They are mapped to the
     * Boolean field isCredit and back.
     */
    private static final int CREDITINDICATOR_CREDIT = 0x2;
    private static final int CREDITINDICATOR_DEBIT = 0x3;

    /**
     * All fields keep their defaults here. Numbers are 0 and flags are false. Objects, including
     * totalAmount, totalOrders and isCredit, are null.
     */
    public HVZOrderDetailsImpl() {
        super();
    }

    /**
     * Konstruiert eine neue Auftragsdetailinformation.
	 * 
     * @param orderType Auftragsart.
     * @param fileFormat Dateiformat.
     * @param orderId Auftrags-ID.
     * @param orderDataSize Größe der Auftragsdaten.
     * @param dataDigest Digitale Auftragssignatur.
     * @param signatureVersion Signaturverfahren.
     * @param isReadyToBeSigned Auftrag kann signiert werden.
     * @param numSigRequired Anzahl notwendiger Unterschriften.
     * @param numSigDone Anzahl vorh. Unterschriften.
     * @param originatorPartnerId Partner-ID des Initiators.
     * @param originatorUserId Benutzer-ID des Initiators.
     * @param originatorName Name des Initiators.
     * @param originatorTimeStamp Zeitstempel des Initiators.
     * @param signerInfo Information &uuml;ber Unterschreibende.
     * @param currency Währung des Betrags.
     * @param totalAmount Gesamtsumme des Auftrags.
     * @param creditIndicator Kredit- oder Debet-Indikator.
     * @param totalOrders Anzahl der Subauftr&auml;ge.
     * @param dataAvailable Auftragsstatus.
     * @param detailAvailable Status der Auftragsdetails.
     * @param firstOrderPartyInfo Kontoinhaber.
     * @param firstOrderAccountInfo Kontodetails.
     * @param additionalOrderInfo Zusätzliche Auftragsinformationen
     * @param service EBICS-Service.
	 */
    public HVZOrderDetailsImpl(
    	String orderType,
        FileFormat fileFormat,
        String orderId,
        int orderDataSize,
        byte[] dataDigest,
        String signatureVersion,
        boolean isReadyToBeSigned,
        int numSigRequired,
        int numSigDone,
        String originatorPartnerId,
        String originatorUserId,
        String originatorName,
        long originatorTimeStamp,
        SignerInfo[] signerInfo,
        String currency,
        double totalAmount,
        int creditIndicator,
        int totalOrders,
        boolean dataAvailable,
        boolean detailAvailable,
        String firstOrderPartyInfo,
        AccountInfo firstOrderAccountInfo,
        String additionalOrderInfo,
        Service service) {
        // Arrays and the account info are stored by reference, so later changes by the caller show
        // through. Only the timestamp and the numeric wrappers are converted.
        super();
        this.orderType = orderType;
        this.fileFormat = fileFormat;
        this.orderId = orderId;
        // The int parameter is widened to the long field, so this constructor cannot pass sizes
        // above Integer.MAX_VALUE. setOrderDataSize can.
        this.orderDataSize = orderDataSize;
        this.dataDigest = dataDigest;
        this.signatureVersion = signatureVersion;
        this.isReadyToBeSigned = isReadyToBeSigned;
        this.numSigRequired = numSigRequired;
        this.numSigDone = numSigDone;
        this.originatorPartnerId = originatorPartnerId;
        this.originatorUserId = originatorUserId;
        this.originatorName = originatorName;
        // The long timestamp becomes a Calendar through ConversionUtil.
        // getOriginatorTimeStampAsLong converts it back with toCTime.
        this.originatorTimeStamp = ConversionUtil.toCalendar(originatorTimeStamp);
        this.signerInfo = signerInfo;
        this.currency = currency;
        // Boxed from a primitive, so after this constructor totalAmount and totalOrders are never
        // null. Only the setters can make them null again.
        this.totalAmount = new Double( totalAmount );
        this.isCredit = creditIndicatorToBoolean( creditIndicator );
        this.totalOrders = new Long( totalOrders );
        this.dataAvailable = dataAvailable;
        this.detailAvailable = detailAvailable;
        this.firstOrderPartyInfo =  firstOrderPartyInfo;
        this.firstOrderAccountInfo =  firstOrderAccountInfo;
        this.additionalOrderInfo = additionalOrderInfo;
        this.service = service;
	}

    /**
     * Maps 2 to TRUE and 3 to FALSE. Every other value becomes null, including 1 and values
     * outside the range. For example, an input of 0 or 7 is read back by getCreditIndicator as 1.
     */
    private static Boolean creditIndicatorToBoolean( int creditIndicator ) {
        return ( creditIndicator == CREDITINDICATOR_CREDIT ) ? Boolean.TRUE :
            ( creditIndicator == CREDITINDICATOR_DEBIT ? Boolean.FALSE : null );
    }
    
	/**
	 * Liefert die Auftragsart.
	 * 
	 * @return Auftragsart.
	 */
	@Override
	public final String getOrderType() {
		return this.orderType;
	}

    /**
     * Liefert das Dateiformat.
     * 
     * @return Dateiformat.
     */
    @Override
    public FileFormat getFileFormat() {
        return this.fileFormat;
    }

    public String getFileFormatName() {
    	// Null-safe. Returns null when no file format is set.
    	return this.fileFormat == null ? null : this.fileFormat.getFileFormat();
    }
    
    public String getFileFormatCountryCode() {
    	// Null-safe. Returns null when no file format is set.
    	return this.fileFormat == null ? null : this.fileFormat.getCountryCode();
    }
    
	/**
     * Liefert die Auftrags-ID.
	 * 
	 * @return Auftrags-ID.
	 */
	@Override
	public final String getOrderId() {
		return this.orderId;
	}

    /**
     * Liefert die Größe der Auftragsdaten.
     * 
     * @return Größe der Auftragsdaten.
     */
    @Override
    public final long getOrderDataSize() {
        return this.orderDataSize;
    }

	/**
	 * Liefert die digitale Auftragssignatur.
	 * 
	 * @return Digitale Auftragssignatur.
	 */
	@Override
	public final byte[] getDataDigest() {
	    return this.dataDigest;
	}

    /**
     * Gibt das Signaturverfahren zur&uuml;ck.
     * 
     * @return Signaturverfahren.
     */
    @Override
    public final String getSignatureVersion() {
        return this.signatureVersion;
    }

    /**
	 * Liefert <code>true</code>, wenn der Auftrag
     * signiert werden kann.
	 * 
	 * @return <code>true</code>, wenn der Auftrag signiert
     * werden kann.
	 */
	@Override
	public final boolean isReadyToBeSigned() {
	    return this.isReadyToBeSigned;
	}

	/**
     * Liefert die Anzahl erforderlicher Unterschriften.
	 * 
	 * @return Anzahl erforderlicher Unterschriften.
	 */
	@Override
	public final int getNumSigRequired() {
		return this.numSigRequired;
	}

	/**
     * Liefert die Anzahl vorhandener Unterschriften.
	 * 
	 * @return Anzahl vorhandener Unterschriften.
	 */
	@Override
	public final int getNumSigDone() {
		return this.numSigDone;
	}

	/**
     * Liefert die Signaturinformationen.
     * 
     * @return Signaturinformationen.
	 */
	@Override
	public final SignerInfo[] getSignerInfo() {
		return this.signerInfo;
	}

    /**
     * Liefert die Partner-ID des Initiators.
     * 
     * @return Partner-ID des Initiators.
     */
    @Override
    public final String getOriginatorPartnerId() {
        return this.originatorPartnerId;
    }

    /**
     * Liefert die Benutzer-ID des Initiators.
     * 
     * @return Benutzer-ID des Initiators.
     */
    @Override
    public final String getOriginatorUserId() {
        return this.originatorUserId;
    }

    /**
     * Liefert den Namen des Initiators.
     * 
     * @return Name des Initiators.
     */
    @Override
    public final String getOriginatorName() {
        return this.originatorName;
    }

    /**
     * Liefert den Zeitstempel des Initiators.
     * 
     * @return Zeitstempel des Initiators.
     */
    @Override
    public final Calendar getOriginatorTimeStamp() {
        return this.originatorTimeStamp;
    }

    /**
     * Liefert den Zeitstempel des Initiators.
     * 
     * @return Zeitstempel des Initiators.
     */
    public final long getOriginatorTimeStampAsLong(){
    	return ConversionUtil.toCTime(this.originatorTimeStamp);
    }
    
    /**
     * Setzt das "ReadyToBeSigned" Kennzeichen.
	 * 
	 * @param isReadyToBeSigned "ReadyToBeSigned" Kennzeichen.
	 */
	public final void setReadyToBeSigned(boolean isReadyToBeSigned) {
		this.isReadyToBeSigned = isReadyToBeSigned;
	}

	/**
     * Setzt die Anzahl der vorhandenen Unterschriften.
	 * 
	 * @param numSigDone Anzahl der vorhandenen Unterschriften.
	 */
	public final void setNumSigDone(int numSigDone) {
		this.numSigDone = numSigDone;
	}

	/**
     * Setzt die Anzahl notwendiger Unterschriften.
	 * 
	 * @param numSigRequired Anzahl notwendiger Unterschriften.
	 */
	public final void setNumSigRequired(int numSigRequired) {
		this.numSigRequired = numSigRequired;
	}

	/**
     * Setzt die Größe der Auftragsdaten.
	 * 
	 * @param orderDataSize Größe der Auftragsdaten.
	 */
	public final void setOrderDataSize(long orderDataSize) {
		this.orderDataSize = orderDataSize;
	}

	/**
     * Setzt die Auftrags-ID.
	 * 
	 * @param orderId Auftrags-ID.
	 */
	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
     * Setzt die Auftragsart.
	 * 
	 * @param orderType Auftragsart.
	 */
	public final void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
     * Setzt den Namen des Initiators.
	 * 
	 * @param originatorName Name des Initiators.
	 */
	public final void setOriginatorName(String originatorName) {
		this.originatorName = originatorName;
	}

	/**
     * Setzt die Partner-ID des Initiators.
	 * 
	 * @param originatorPartnerId Partner-ID des Initiators.
	 */
	public final void setOriginatorPartnerId(String originatorPartnerId) {
		this.originatorPartnerId = originatorPartnerId;
	}

	/**
     * Setzt den Zeitstempel des Initiators.
	 * 
	 * @param originatorTimeStamp Zeitstempel des Initiators.
	 */
	public final void setOriginatorTimeStamp(Calendar originatorTimeStamp) {
		this.originatorTimeStamp = originatorTimeStamp;
	}

	/**
     * Setzt die Benutzer-ID des Initiators.
	 * 
	 * @param originatorUserId Benutzer-ID des Initiators.
	 */
	public final void setOriginatorUserId(String originatorUserId) {
		this.originatorUserId = originatorUserId;
	}

	/**
     * Setzt die Signaturinformationen.
	 * 
	 * @param signerInfo Signaturinformationen.
	 */
	public final void setSignerInfo(SignerInfo[] signerInfo) {
		this.signerInfo = signerInfo;
	}

	/**
     * Setzt die digitale Auftragssignatur.
	 * 
	 * @param dataDigest digitale Auftragssignatur.
	 */
	public final void setDataDigest(byte[] dataDigest) {
		this.dataDigest = dataDigest;
	}

    /**
     * Liefert zus&auml;tzliche Auftragsinformationen.
     * 
     * @return Zus&auml;tzliche Auftragsinformationen.
     */
    @Override
    public String getAdditionalOrderInfo() {
        return this.additionalOrderInfo;
    }

    /**
     * Setzt zus&auml;tzliche Auftragsinformationen.
     * 
     * @param additionalOrderInfo Zus&auml;tzliche Auftragsinformationen.
     */
    public void setAdditionalOrderInfo(String additionalOrderInfo) {
        this.additionalOrderInfo = additionalOrderInfo;
    }

    /**
     * Liefert den EBICS-Service.
     * 
     * @return EBICS-Service.
     */
    @Override
    public Service getService() {
        return this.service;
    }

    /**
     * Setzt den EBICS-Service.
     * 
     * @param service EBICS-Service.
     */
    public void setService(Service service) {
        this.service = service;
    }

	/**
     * Liefert die Währung des Gesamtbetrages des Auftrags.
	 *
	 * @return Währung des Gesamtbetrages des Auftrags.
	 */
	@Override
	public final String getCurrency() {
		return this.currency;
	}

	/**
     * Liefert den Gesamtbetrag des Auftrags.
	 * 
	 * @return Gesamtbetrag des Auftrags.
	 */
	@Override
	public final Double getTotalAmount() {
		return this.totalAmount;
	}

	/**
     * Liefert den Kredit- oder Debet-Indikator.
	 * 
     * @return <code>true</code>, wenn es sich um einen Kredit handelt.
     *         <code>false</code>, wenn es sich um einen Debet handelt.
	 */
	@Override
	public final Boolean isCredit() {
		return this.isCredit;
	}

    public final int getCreditIndicator() {
    	// A null isCredit reads as unknown (1), TRUE as credit (2) and FALSE as debit (3).
    	if ( this.isCredit == null )
    		return CREDITINDICATOR_UNKNOWN;
        return this.isCredit.booleanValue() ? CREDITINDICATOR_CREDIT : 
        	CREDITINDICATOR_DEBIT;
    }

    /**
     * Liefert den Gesamtbetrag des Auftrags.
     * 
     * @return Gesamtbetrag des Auftrags.
     */
    public final double getTotalAmountAsDouble() {
        // A null amount reads as 0, so a missing amount and a zero amount look the same here.
        return this.totalAmount == null ? 0 : this.totalAmount.doubleValue();
    }

    /**
     * Liefert die Anzahl der Subauftr&auml;ge.
	 * 
     * @return Anzahl der Subauftr&auml;ge.
	 */
	@Override
	public final Long getTotalOrders() {
		return this.totalOrders;
	}

    /**
     * Liefert die Anzahl der Subauftr&auml;ge.
     * 
     * @return Anzahl der Subauftr&auml;ge.
     */
    public final int getTotalOrdersAsInt() {
        // A null count reads as 0. Long.intValue keeps only the low 32 bits, for example
        // 4294967301 (2^32 + 5) becomes 5.
        return this.totalOrders == null ? 0 : this.totalOrders.intValue();
    }

    public void setTotalOrders(Long totalOrders) {
		this.totalOrders = totalOrders;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setCredit(Boolean isCredit) {
		this.isCredit = isCredit;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * Liefert <code>true</code>, wenn ein verarbeitbares
     * Ergebnis vorliegt.
	 * 
	 * @return <code>true</code>, wenn ein verarbeitbares
	 * Ergebnis vorliegt.
	 */
	@Override
	public boolean isDataAvailable() {
	    return this.dataAvailable;
	}

    public final void setDataAvailable(boolean dataAvailable) {
	    this.dataAvailable = dataAvailable;
	}

	/**
	 * Liefert <code>true</code>, wenn die Detailinformationen
	 * vorhanden sind.
	 * 
	 * @return <code>true</code>, wenn die Detailinformationen
	 * vorhanden sind.
	 */
	@Override
	public boolean isDetailAvailable() {
	    return this.detailAvailable;
	}
	
    public final void setDetailAvailable(boolean detailAvailable) {
	    this.detailAvailable = detailAvailable;
	}

	/**
     * Liefert die Kontodetails.
	 * 
     * @return Kontodetails.
	 */
	@Override
	public final AccountInfo getFirstOrderAccountInfo() {
		return this.firstOrderAccountInfo;
	}
	
	/**
	 * Takes only AccountInfoImpl, while the constructor accepts any AccountInfo.
	 */
	public void setFirstOrderAccountInfo(AccountInfoImpl accountInfo) {
		this.firstOrderAccountInfo = accountInfo;
	}
	
    /**
     * Liefert die Kontoinhaberinformationen.
     * 
     * @return Kontoinhaberinformationen.
     */
    @Override
    public String getFirstOrderPartyInfo() {
        return this.firstOrderPartyInfo;
    }

	public void setFirstOrderPartyInfo(String firstOrderPartyInfo) {
		this.firstOrderPartyInfo = firstOrderPartyInfo;
	}

    public void setSignatureVersion(String signatureVersion) {
        this.signatureVersion = signatureVersion;
    }

    public void setFileFormat(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    }

    @Override
    public String toString() {
        // Arrays are printed with Arrays.toString, so their contents appear instead of their
        // identity. The output includes originator IDs and the name.
        return "HVZOrderDetailsImpl {" +
            "\norderType: " + this.orderType + 
            "\norderId: " + this.orderId + 
            "\norderDataSize: " + this.orderDataSize + 
            "\ndataDigest: " + Arrays.toString( this.dataDigest ) +
            "\nisReadyToBeSigned: " + this.isReadyToBeSigned + 
            "\nnumSigRequired: " + this.numSigRequired + 
            "\nnumSigDone: " + this.numSigDone + 
            "\noriginatorPartnerId: " + this.originatorPartnerId + 
            "\noriginatorUserId: " + this.originatorUserId + 
            "\noriginatorName: " + this.originatorName + 
            "\noriginatorTimeStamp: " + this.originatorTimeStamp +
            "\nsignerInfo: " + Arrays.toString( this.signerInfo ) +
            "\ncurrency: " + this.currency +
            "\ntotalAmount: " + this.totalAmount +
            "\nisCredit: " + this.isCredit +
            "\ntotalOrders: " + this.totalOrders +
            "\ndataAvailable: " + this.dataAvailable +
            "\ndetailAvailable: " + this.detailAvailable +
            "\nfirstOrderPartyInfo: " + this.firstOrderPartyInfo +
            "\nfirstOrderAccountInfo: " + this.firstOrderAccountInfo +
            "\nsignatureVersion: " + this.signatureVersion +
            "\nfileFormat: " + this.fileFormat +
            "\nservice: " + this.service +
            "\nadditionalOrderInfo: " + this.additionalOrderInfo +
            "}";
    }

    /**
     * Covers the same fields as equals. A field added to one must be added to the other, or equal
     * objects may hash differently.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
            * result
            + (( this.additionalOrderInfo == null ) ? 0 : this.additionalOrderInfo
                .hashCode());
        result = prime * result
            + (( this.currency == null ) ? 0 : this.currency.hashCode());
        // 1231 for true and 1237 for false are the values Boolean.hashCode uses.
        result = prime * result + ( this.dataAvailable ? 1231 : 1237 );
        // Arrays.hashCode depends on content, matching the Arrays.equals check in equals.
        result = prime * result + Arrays.hashCode( this.dataDigest );
        result = prime * result + ( this.detailAvailable ? 1231 : 1237 );
        result = prime * result
            + (( this.fileFormat == null ) ? 0 : this.fileFormat.hashCode());
        result = prime * result
            + (( this.firstOrderAccountInfo == null ) ? 0
                : this.firstOrderAccountInfo.hashCode());
        result = prime
            * result
            + (( this.firstOrderPartyInfo == null ) ? 0
                : this.firstOrderPartyInfo.hashCode());
        result = prime * result
            + (( this.isCredit == null ) ? 0 : this.isCredit.hashCode());
        result = prime * result
            + ( this.isReadyToBeSigned ? 1231 : 1237 );
        result = prime * result + this.numSigDone;
        result = prime * result + this.numSigRequired;
        // Folds the long into an int by XOR of its high and low halves. For example, 0x100000002
        // gives 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
        result = prime * result + (int) ( this.orderDataSize ^
             ( this.orderDataSize >>> 32 ));
        result = prime * result
            + (( this.orderId == null ) ? 0 : this.orderId.hashCode());
        result = prime * result
            + (( this.orderType == null ) ? 0 : this.orderType.hashCode());
        result = prime * result
            + (( this.originatorName == null ) ? 0 : this.originatorName
                .hashCode());
        result = prime
            * result
            + (( this.originatorPartnerId == null ) ? 0
                : this.originatorPartnerId.hashCode());
        result = prime
            * result
            + (( this.originatorTimeStamp == null ) ? 0
                : this.originatorTimeStamp.hashCode());
        result = prime
            * result
            + (( this.originatorUserId == null ) ? 0
                : this.originatorUserId.hashCode());
        result = prime * result
            + (( this.service == null ) ? 0 : this.service.hashCode());
        result = prime
            * result
            + (( this.signatureVersion == null ) ? 0
                : this.signatureVersion.hashCode());
        result = prime * result + Arrays.hashCode( this.signerInfo );
        result = prime * result
            + (( this.totalAmount == null ) ? 0 : this.totalAmount.hashCode());
        result = prime * result
            + (( this.totalOrders == null ) ? 0 : this.totalOrders.hashCode());
        return result;
    }

    /**
     * Each object field is compared null-safely: two nulls match, and null against non-null does
     * not.
     */
    @Override
    public boolean equals(final Object obj) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        final HVZOrderDetailsImpl other = (HVZOrderDetailsImpl) obj;
        if ( this.additionalOrderInfo == null ) {
            if ( other.additionalOrderInfo != null )
                return false;
        } else if ( !this.additionalOrderInfo
            .equals( other.additionalOrderInfo ))
            return false;
        if ( this.currency == null ) {
            if ( other.currency != null )
                return false;
        } else if ( !this.currency.equals( other.currency ))
            return false;
        if ( this.dataAvailable != other.dataAvailable )
            return false;
        // Compares digest bytes by content, not array identity.
        if ( !Arrays.equals( this.dataDigest, other.dataDigest ))
            return false;
        if ( this.detailAvailable != other.detailAvailable )
            return false;
        if ( this.fileFormat == null ) {
            if ( other.fileFormat != null )
                return false;
        } else if ( !this.fileFormat.equals( other.fileFormat ))
            return false;
        if ( this.firstOrderAccountInfo == null ) {
            if ( other.firstOrderAccountInfo != null )
                return false;
        } else if ( !this.firstOrderAccountInfo
            .equals( other.firstOrderAccountInfo ))
            return false;
        if ( this.firstOrderPartyInfo == null ) {
            if ( other.firstOrderPartyInfo != null )
                return false;
        } else if ( !this.firstOrderPartyInfo
            .equals( other.firstOrderPartyInfo ))
            return false;
        if ( this.isCredit == null ) {
            if ( other.isCredit != null )
                return false;
        } else if ( !this.isCredit.equals( other.isCredit ))
            return false;
        if ( this.isReadyToBeSigned != other.isReadyToBeSigned )
            return false;
        if ( this.numSigDone != other.numSigDone )
            return false;
        if ( this.numSigRequired != other.numSigRequired )
            return false;
        if ( this.orderDataSize != other.orderDataSize )
            return false;
        if ( this.orderId == null ) {
            if ( other.orderId != null )
                return false;
        } else if ( !this.orderId.equals( other.orderId ))
            return false;
        if ( this.orderType == null ) {
            if ( other.orderType != null )
                return false;
        } else if ( !this.orderType.equals( other.orderType ))
            return false;
        if ( this.originatorName == null ) {
            if ( other.originatorName != null )
                return false;
        } else if ( !this.originatorName.equals( other.originatorName ))
            return false;
        if ( this.originatorPartnerId == null ) {
            if ( other.originatorPartnerId != null )
                return false;
        } else if ( !this.originatorPartnerId
            .equals( other.originatorPartnerId ))
            return false;
        // Calendar.equals also compares the calendar's settings such as time zone, not only the
        // instant. Equal instants with different zones therefore differ.
        if ( this.originatorTimeStamp == null ) {
            if ( other.originatorTimeStamp != null )
                return false;
        } else if ( !this.originatorTimeStamp
            .equals( other.originatorTimeStamp ))
            return false;
        if ( this.originatorUserId == null ) {
            if ( other.originatorUserId != null )
                return false;
        } else if ( !this.originatorUserId.equals( other.originatorUserId ))
            return false;
        if ( this.service == null ) {
            if ( other.service != null )
                return false;
        } else if ( !this.service.equals( other.service ))
            return false;
        if ( this.signatureVersion == null ) {
            if ( other.signatureVersion != null )
                return false;
        } else if ( !this.signatureVersion.equals( other.signatureVersion ))
            return false;
        // Signer infos are compared element by element in order, so the same signers in another
        // order are not equal.
        if ( !Arrays.equals( this.signerInfo, other.signerInfo ))
            return false;
        // Double.equals compares bit patterns, so NaN equals NaN, but 0.0 and -0.0 differ.
        if ( this.totalAmount == null ) {
            if ( other.totalAmount != null )
                return false;
        } else if ( !this.totalAmount.equals( other.totalAmount ))
            return false;
        if ( this.totalOrders == null ) {
            if ( other.totalOrders != null )
                return false;
        } else if ( !this.totalOrders.equals( other.totalOrders ))
            return false;
        return true;
    }

}
