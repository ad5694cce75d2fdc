/*
 * Holds the outcome of an HVD request: the base result from ResultImpl plus a data digest,
 * signature version, display file, two availability flags, a data size and signer info. Each of
 * the four constructors fills these fields once. The first copies a plain Result and leaves every
 * HVD field null or false. The other two primitive-argument constructors convert a long timestamp
 * to a Calendar and an int size to a BigInteger before storing them. hashCode and equals extend
 * the superclass versions, with arrays handled element by element through recursive helpers.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.BankReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVDResult;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Result;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.api.model.TechnicalReturnCode;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.lang.reflect.Array;
import java.math.BigInteger;

/**
 * implementation of the order type 'HVD'
 */
public class HVDResultImpl extends ResultImpl implements HVDResult
{
    /**
     * The digest array is stored and returned by reference, so a caller that changes its array
     * afterwards changes this object too.
     */
    final private byte[] dataDigest;
    /**
     * This is the only non-final extra field, and the first constructor never assigns it, so it
     * stays null there.
     */
    private String signatureVersion;

    final private String displayFile;
    final private SignerInfo[] signerInfo;
    final private boolean dataAvailable;
    final private boolean detailsAvailable;
    /**
     * The size is kept as a BigInteger, and the int-taking constructors widen their argument with
     * BigInteger.valueOf, so 4096 becomes BigInteger 4096.
     */
    final private BigInteger dataSize;

    /**
     * ctor from a plain result, without HVD data
     */
    public HVDResultImpl(Result result)
    {
        // The base state is copied from the given result, and every HVD-specific field below is
        // set to null or false.
        super(result);

        // additional parameters
        this.dataDigest = null;
        this.displayFile = null;
        this.dataAvailable = false;
        this.detailsAvailable = false;
        this.dataSize = null;
        this.signerInfo = null;


    }

    /**
     * all important members
     */
    public HVDResultImpl(final Result result, final byte[] dataDigest,
                         final String signatureVersion, final String displayFile,
                         final boolean dataAvailable, final boolean detailsAvailable, final BigInteger dataSize,
                         final SignerInfo[] signerInfo)
    {
        super(result);

        // additional parameters
        this.dataDigest = dataDigest;
        this.signatureVersion = signatureVersion;
        this.displayFile = displayFile;
        this.dataAvailable = dataAvailable;
        this.detailsAvailable = detailsAvailable;
        this.dataSize = dataSize;
        this.signerInfo = signerInfo;

    }

    /**
     * ctor from return codes, data and transaction id
     */
    public HVDResultImpl(final TechnicalReturnCode technicalReturnCode, final BankReturnCode bankReturnCode,
                         final byte[] binaryData, final long timestampBankParameter,
                         final byte[] dataDigest, final String signatureVersion, final String displayFile,
                         final boolean dataAvailable, final boolean detailsAvailable, final int dataSize,
                         final SignerInfo[] signerInfo,
                         final byte[] transactionId)
    {
        // The base result is built from the two return codes and the binary payload, and the
        // timestamp and transaction id are applied afterwards through inherited setters.
        super(technicalReturnCode, bankReturnCode, binaryData);

        // additional parameters
        this.dataDigest = dataDigest;
        this.signatureVersion = signatureVersion;
        this.displayFile = displayFile;
        this.dataAvailable = dataAvailable;
        this.detailsAvailable = detailsAvailable;
        this.dataSize = BigInteger.valueOf(dataSize);
        this.signerInfo = signerInfo;
        // The long timestamp is turned into a Calendar by ConversionUtil before it is handed to
        // the inherited setter.
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));
        setTransactionId(transactionId);

    }

    /**
     * ctor from return codes, without data
     */
    public HVDResultImpl(final TechnicalReturnCode technicalReturnCode, final BankReturnCode bankReturnCode,
                         final long timestampBankParameter,
                         final byte[] dataDigest, final String signatureVersion, final String displayFile,
                         final boolean dataAvailable, final boolean detailsAvailable, final int dataSize,
                         final SignerInfo[] signerInfo)
    {
        // Null is passed as binary data to the base, and unlike the constructor above, no
        // transaction id is set here.
        super(technicalReturnCode, bankReturnCode, null);

        // additional parameters
        this.dataDigest = dataDigest;
        this.displayFile = displayFile;
        this.dataAvailable = dataAvailable;
        this.signatureVersion = signatureVersion;
        this.detailsAvailable = detailsAvailable;
        this.dataSize = BigInteger.valueOf(dataSize);
        this.signerInfo = signerInfo;
        setTimestampBankParameter(ConversionUtil.toCalendar(timestampBankParameter));

    }

    /**
     * getter for dataDigest
     */
    @Override
    final public byte[] getDataDigest()
    {
        return dataDigest;
    }

    /**
     * getter for SignatureVersion
     */
    @Override
    final public String getSignatureVersion()
    {
        return signatureVersion;
    }

    /**
     * getter for DisplayFile
     */
    @Override
    public final String getDisplayFile()
    {
        return displayFile;
    }

    /**
     * getter for DataAvailable
     */
    @Override
    final public boolean isDataAvailable()
    {
        return dataAvailable;
    }

    /**
     * getter for DetailsAvailable
     */
    @Override
    public final boolean isDetailsAvailable()
    {
        return detailsAvailable;
    }

    /**
     * getter for dataSize
     */
    @Override
    final public BigInteger getDataSize()
    {
        return dataSize;
    }

    /**
     * getter for dataSize as int
     */
    final public int getDataSizeAsInt()
    {
        // intValue keeps only the low 32 bits, so a size of 2^31 comes back as -2147483648. After
        // the Result-only constructor dataSize is null and this call throws NullPointerException.
        return dataSize.intValue();
    }
	
    /**
     * getter for SignerInfo
     */
    @Override
    final public SignerInfo[] getSignerInfo()
    {
        return signerInfo;
    }
	
    // ===============================================================================

    /**
     * {@inheritDoc} 
     */ 
    @Override
    public int hashCode() {

    	// The hash starts from the superclass hash and folds in each extra field as PRIME * result
    	// + fieldHash in a fixed order, and int overflow simply wraps.
    	final int PRIME = 1000003;
    	
        int result = super.hashCode();
        result = PRIME * result + hashCodeHelper(dataDigest);
        // A null displayFile or dataSize skips its step entirely instead of mixing in 0.
        if (displayFile != null) {
        	result = PRIME * result + displayFile.hashCode();
        }
        result = PRIME * result + hashCodeHelper(signerInfo);
        // Each boolean contributes 1 for true or 0 for false.
        result = PRIME * result + (dataAvailable ? 1 : 0);
        result = PRIME * result + (detailsAvailable ? 1 : 0);
        if (dataSize != null) {
        	result = PRIME * result + dataSize.hashCode();
        }
        return result;
    }
	
    /**
     * hash code of an object, computed element-wise for arrays
     */
    private int hashCodeHelper(final Object obj) {

    	final int PRIME = 1000003;

        // Null maps to 0 and a non-array maps to its own hashCode. Arrays, including primitive
        // ones such as the byte[] digest, are read through java.lang.reflect.Array.
        if (obj == null) {
            return 0;
        } else if (!obj.getClass().isArray()) {
            return obj.hashCode();
        } else { // container is an array
        	
            int result = 0;
            
            // Starting from 0, a two-element array {a, b} gives PRIME * hash(a) + hash(b), and
            // nested arrays recurse.
            for (int i = 0, aLength = Array.getLength(obj); i < aLength; i++) {
            	result = PRIME * result + hashCodeHelper(Array.get(obj, i));
            }
            return result;
        }
    }
	
    /**
     * {@inheritDoc} 
     */ 
    @Override
    public boolean equals(final Object oth) {

    	if (this == oth) return true;
        // Base-class fields are compared first, and a mismatch there returns before any HVD field
        // is examined.
        if (!super.equals(oth)) return false;
        
        final HVDResultImpl other = (HVDResultImpl) oth;
        // Digest arrays are compared by content through equalsHelper, not by reference.
        if (!equalsHelper(dataDigest, other.dataDigest)) {
            return false;
        }
        // This is a null-safe comparison: two nulls match, while null against a value does not.
        if (displayFile == null) {
            if (other.displayFile != null) {            	
                return false;
            }
        } else if (!displayFile.equals(other.displayFile)) {
        	
            return false;
        }
        // Signer arrays match only when they have equal length and pairwise-equal elements.
        if (!equalsHelper(signerInfo, other.signerInfo)) {
        	
            return false;
        }
        if (dataAvailable != other.dataAvailable) {
        	
            return false;
        }
        
        if (detailsAvailable != other.detailsAvailable) {
        	
            return false;
        }
        if (dataSize == null) {
            if (other.dataSize != null) {            	
                return false;
            }
        } else if (!dataSize.equals(other.dataSize)) {
        	
            return false;
        }
        return true;
    }

    /**
     * equality of two objects, compared element-wise for arrays
     */
    private boolean equalsHelper(final Object container1, final Object container2) {

    	// Identical references, including two nulls, match at once, and exactly one null fails.
    	if (container1 == container2) return true;
        if (container1 == null || container2 == null) return false;

        // Element-wise comparison is used only when both sides are arrays. If the first side is an
        // array and the second is not, the fallback Object.equals returns false, because identity
        // was already ruled out above.
        if (container1.getClass().isArray() &&
                container2.getClass().isArray()) {
            
        	// check array equality
            final int aLength = Array.getLength(container1);
            
            // A length mismatch fails before any element is read.
            if (aLength != Array.getLength(container2)) {
                return false;
            }
            
            for (int i = 0; i < aLength; i++) {
            	
                // The recursion lets nested arrays, such as arrays of arrays, be compared by
                // content as well.
                if
                (!equalsHelper(Array.get(container1,i), Array.get(container2, i) )) {
                    return false;
                }
            }
            return true;
        }
        return container1.equals(container2);
    }

}
