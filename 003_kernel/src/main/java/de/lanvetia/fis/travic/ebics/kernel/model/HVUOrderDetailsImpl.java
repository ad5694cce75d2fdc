/*
 * Holds the details of one order awaiting signatures as a mutable bean: type, id, data size,
 * signing state (a ready flag plus required and completed signature counts), originator identity
 * and time stamp, signer info, file format, service and free-text additional info. It can be built
 * empty and filled through setters, or through either all-argument constructor, and both convert a
 * long originator time stamp to a Calendar via ConversionUtil. toString, hashCode and equals each
 * cover every field, handle nulls, and treat the signer array by content through java.util.Arrays.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;
import de.lanvetia.fis.travic.ebics.kernel.api.model.HVUOrderDetails;
import de.lanvetia.fis.travic.ebics.kernel.api.model.Service;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignerInfo;
import de.lanvetia.fis.travic.ebics.kernel.util.ConversionUtil;

import java.util.Arrays;
import java.util.Calendar;

/**
 * implementation of HVUOrderDetails
 */
public final class HVUOrderDetailsImpl implements HVUOrderDetails
{
    private String orderType;
    private String orderId;
	
    /**
     * The size is held as a long. Both constructors accept an int, which widens, while
     * setOrderDataSize accepts the full long range.
     */
    private long orderDataSize;
	
    /**
     * The flag can change after construction through setReadyToBeSigned, which also changes
     * hashCode and equals for this object.
     */
    private boolean isReadyToBeSigned;
    /**
     * These are plain ints with no range checks in the constructors or setters.
     */
    private int numSigRequired;
    private int numSigDone;

    private String originatorPartnerId;	
    private String originatorUserId;
    private String originatorName;
    /**
     * The constructors convert a long through ConversionUtil into this Calendar, and
     * getOriginatorTimeStampAsLong converts it back.
     */
    private Calendar originatorTimeStamp;
    /**
     * The array is stored by reference as passed in, so later changes to the caller's array show
     * up here and in hashCode and equals.
     */
    private SignerInfo[] signerInfo;
    private FileFormat fileFormat;
    private Service service;
    private String additionalOrderInfo;
    /**
     * default ctor
     */
    public HVUOrderDetailsImpl()
    {

    }
    /**
     * ctor with all parameters
     */
    public HVUOrderDetailsImpl(String orderType, FileFormat fileFormat, String orderId,
                               int orderDataSize, boolean isReadyToBeSigned,
                               int numSigRequired, int numSigDone,
                               String originatorPartnerId, String originatorUserId,
                               String originatorName, long originatorTimeStamp, SignerInfo []signerInfo
    		, String additionalOrderInfo, Service service )
    {
        // Every argument is stored as given except the time stamp, which ConversionUtil turns into
        // a Calendar. This overload takes fileFormat second and service last.
        this.orderType = orderType;
        this.fileFormat = fileFormat;
        this.orderId = orderId;
        this.orderDataSize = orderDataSize;
        this.isReadyToBeSigned = isReadyToBeSigned;
        this.numSigRequired = numSigRequired;
        this.numSigDone = numSigDone;
        this.originatorPartnerId = originatorPartnerId;
        this.originatorUserId = originatorUserId;
        this.originatorName = originatorName;
        this.originatorTimeStamp = ConversionUtil.toCalendar(originatorTimeStamp);
        this.signerInfo = signerInfo;
        this.additionalOrderInfo = additionalOrderInfo;
        this.service = service  ;  

    }
    /**
     * This overload has no file format parameter, so fileFormat stays null, and it takes service
     * before additionalOrderInfo. Otherwise it fills the same fields in the same way.
     */
    public HVUOrderDetailsImpl(String orderType, String orderId, int orderDataSize, boolean isReadyToBeSigned, 
    		int numSigRequired, int numSigDone,
                               String originatorPartnerId, String originatorUserId, String originatorName, 
                               long originatorTimeStamp, SignerInfo[] signerInfo, Service service
    		, String additionalOrderInfo )
    {
        this.orderType = orderType;
        this.orderId = orderId;
        this.orderDataSize = orderDataSize;
        this.isReadyToBeSigned = isReadyToBeSigned;
        this.numSigRequired = numSigRequired;
        this.numSigDone = numSigDone;
        this.originatorPartnerId = originatorPartnerId;
        this.originatorUserId = originatorUserId;
        this.originatorName = originatorName;
        this.originatorTimeStamp = ConversionUtil.toCalendar(originatorTimeStamp);
        this.signerInfo = signerInfo;
        
        this.service = service  ;  
        this.additionalOrderInfo = additionalOrderInfo;
    }
	
    /**
     * getter for OrderType
     * @return Order Type string
     */
    @Override
    public final String getOrderType()
    {
        return orderType;
    };
	
    /**
     * getter for FileFormat
     * @return FileFormat
     */
    @Override
    public FileFormat getFileFormat() {
        return fileFormat;
    };
	
    /**
     * getter for file format name
     * @return file format name or null
     */
    public String getFileFormatName() {
       // A missing file format yields null instead of throwing.
       return fileFormat == null ? null : fileFormat.getFileFormat();
    };

    /**
     * getter for file format country code
     * @return country code or null
     */
    public String getFileFormatCountryCode() {
       // This has the same null guard as getFileFormatName, but reads the country code.
       return fileFormat == null ? null : fileFormat.getCountryCode();
    };

	
    /**
     * getter for OrderId
     * @return Order Id
     */
    @Override
    public final String getOrderId()
    {
        return orderId;
    };
	
    /**
     * getter for OrderdataSize
     * @return Order dataSize
     */
    @Override
    public final long getOrderDataSize()
    {
        return orderDataSize;
    };
	
    /**
     * getter for IsReadyToBeSigned
     * @return boolean
     */
    @Override
    public final boolean isReadyToBeSigned()
    {
        return isReadyToBeSigned;
    };
	
    /**
     * getter for NumSigRequired
     * @return int
     */
    @Override
    public final int getNumSigRequired()
    {
        return numSigRequired;
    };
	
    /**
     * getter for NumSigDone
     * @return int
     */
    @Override
    public final int getNumSigDone()
    {
        return numSigDone;
    };

    /**
     * getter for SignerInfo
     * @return SignerInfo[]
     */
    @Override
    public final SignerInfo[] getSignerInfo()
    {
        return signerInfo;
    }

    /**
     * getter for OriginatorPartnerId
     * @return String
     */
    @Override
    public final String getOriginatorPartnerId()
    {
        return originatorPartnerId;
    };
	
    /**
     * getter for OriginatorUserId
     * @return String
     */
    @Override
    public final String getOriginatorUserId()
    {
        return originatorUserId;
    };
	
    /**
     * getter for OriginatorName
     * @return String
     */
    @Override
    public final String getOriginatorName()
    {
        return originatorName;
    };
	
    /**
     * getter for OriginatorTimeStamp
     * @return Calendar
     */
    @Override
    public final Calendar getOriginatorTimeStamp()
    {
        return originatorTimeStamp;
    };

    /**
     * getter for OriginatorTimeStamp as long
     * @return long
     */
    public final long getOriginatorTimeStampAsLong()
    {
        // The stored Calendar is converted back to a long through ConversionUtil, the reverse of
        // the conversion in the constructors.
        return ConversionUtil.toCTime(originatorTimeStamp);
    };

    /**
     * setter for IsReadyToBeSigned
     * @param boolean
     */
    public final void setReadyToBeSigned(boolean val)
    {
        this.isReadyToBeSigned = val;
    };
	
    /**
     * setter for NumSigDone
     */
    public final void setNumSigDone(int val)
    {
        this.numSigDone = val;
    };
	
    /**
     * setter for NumSigRequired
     */
    public final void setNumSigRequired(int val)
    {
        this.numSigRequired = val;
    };
	
    /**
     * setter for OrderDataSize
     * @param number of bytes
     */
    public final void setOrderDataSize(long val)
    {
        this.orderDataSize = val;
    };
	
    /**
     * setter for OrderId
     * @param String
     */
    public final void setOrderId(String val)
    {
        this.orderId = val;
    };
	
    /**
     * setter for OrderType
     * @param String
     */
    public final void setOrderType(String val)
    {
        this.orderType = val;
    };
	
    /**
     * setter for FileFormat
     * @param FileFormat
     */
    public void setFileFormat(FileFormat fileFormat) {
        this.fileFormat = fileFormat;
    };
	
    /**
     * setter for OriginatorName
     * @param String
     */
    public final void setOriginatorName(String val)
    {
        this.originatorName = val;
    };
	
    /**
     * setter for OriginatorPartnerId
     * @param String
     */
    public final void setOriginatorPartnerId(String val)
    {
        this.originatorPartnerId = val;
    };
	
    /**
     * setter for OriginatorTimeStamp
     * @param Calendar
     */
    public final void setOriginatorTimeStamp(Calendar val)
    {
        // This setter takes a Calendar directly, so no ConversionUtil conversion happens here.
        this.originatorTimeStamp = val;
    };
	
    /**
     * setter for OriginatorUserId
     * @param String
     */
    public final void setOriginatorUserId(String val)
    {
        this.originatorUserId = val;
    };
	
    /**
     * setter for SignerInfo
     * @param SignerInfo[]
     */
    public final void setSignerInfo(SignerInfo []signerInfo)
    {
        // The caller's array is kept by reference, as in the constructors.
        this.signerInfo = signerInfo;
    };
    /**
     * getter for Service
     * @return Service
     */
    @Override
    public Service getService() {
        return service;
    }

    /**
     * setter for Service
     * @param Service 
     */
    public void setService(Service service) {
        this.service = service;
    }

    /**
     * getter for additional order information
     * @return String
     */
    @Override
    public String getAdditionalOrderInfo() {
        return additionalOrderInfo;
    }

    /**
     * setter for additional order information
     * @param String
     */
    public void setAdditionalOrderInfo(String additionalOrderInfo) {
        this.additionalOrderInfo = additionalOrderInfo;
    }

    /**
     * overwrite toString() method
     * @return String - object as string
     */
    @Override
    public String toString()
    {
        // Arrays.toString prints the signer entries one by one, or "null" for a null array. The
        // other fields rely on string concatenation, which prints their own toString or "null".
        return
                "HVUOrderDetailsImpl {" + "\n" +
                "orderType: " + orderType + "\n" +
                "orderId: " + orderId + "\n" +
                "orderDataSize: " + orderDataSize + "\n" +
                "isReadyToBeSigned: " + isReadyToBeSigned + "\n" +
                "numSigRequired: " + numSigRequired + "\n" +
                "numSigDone: " + numSigDone + "\n" +
                "originatorPartnerId: " + originatorPartnerId + "\n" +
                "originatorUserId: " + originatorUserId + "\n" +
                "originatorName: " + originatorName + "\n" +
                "originatorTimeStamp: " + originatorTimeStamp + "\n" +
                "signerInfo: " + Arrays.toString(signerInfo) + "\n" +
                "fileFormat: " + fileFormat + "\n" +
                "service: " + service + "\n" +
                "additionalOrderInfo: " + additionalOrderInfo + 
        "}";
    }

    /**
     * This is a 31-based fold over every field, starting at 1. Null fields add 0, the flag adds
     * 1231 for true or 1237 for false, and with a null additionalOrderInfo the first step gives 31
     * * 1 + 0 = 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((additionalOrderInfo == null) ? 0 : additionalOrderInfo
                        .hashCode());
        result = prime * result
                + ((fileFormat == null) ? 0 : fileFormat.hashCode());
        result = prime * result + (isReadyToBeSigned ? 1231 : 1237);
        result = prime * result + numSigDone;
        result = prime * result + numSigRequired;
        // XOR-ing the long with its upper half shifted down mixes both 32-bit halves, so for a
        // size of 100 the high half is 0 and 100 is added.
        result = prime * result
                + (int) (orderDataSize ^ (orderDataSize >>> 32));
        result = prime * result + ((orderId == null) ? 0 : orderId.hashCode());
        result = prime * result
                + ((orderType == null) ? 0 : orderType.hashCode());
        result = prime * result
                + ((originatorName == null) ? 0 : originatorName.hashCode());
        result = prime
                * result
                + ((originatorPartnerId == null) ? 0 : originatorPartnerId
                        .hashCode());
        result = prime
                * result
                + ((originatorTimeStamp == null) ? 0 : originatorTimeStamp
                        .hashCode());
        result = prime
                * result
                + ((originatorUserId == null) ? 0 : originatorUserId.hashCode());
        result = prime * result
                + ((service == null) ? 0 : service.hashCode());
        // Arrays.hashCode is content-based and returns 0 for a null array, which keeps it
        // consistent with the Arrays.equals check in equals.
        result = prime * result + Arrays.hashCode(signerInfo);
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Classes are compared with getClass, so an object of any other class never compares
        // equal, even if it shares an interface.
        if (getClass() != obj.getClass())
            return false;
        HVUOrderDetailsImpl other = (HVUOrderDetailsImpl) obj;
        if (additionalOrderInfo == null) {
            if (other.additionalOrderInfo != null)
                return false;
        } else if (!additionalOrderInfo.equals(other.additionalOrderInfo))
            return false;
        if (fileFormat == null) {
            if (other.fileFormat != null)
                return false;
        } else if (!fileFormat.equals(other.fileFormat))
            return false;
        if (isReadyToBeSigned != other.isReadyToBeSigned)
            return false;
        if (numSigDone != other.numSigDone)
            return false;
        if (numSigRequired != other.numSigRequired)
            return false;
        // Primitive fields are compared directly with !=, while reference fields below use
        // null-safe equals.
        if (orderDataSize != other.orderDataSize)
            return false;
        if (orderId == null) {
            if (other.orderId != null)
                return false;
        } else if (!orderId.equals(other.orderId))
            return false;
        if (orderType == null) {
            if (other.orderType != null)
                return false;
        } else if (!orderType.equals(other.orderType))
            return false;
        if (originatorName == null) {
            if (other.originatorName != null)
                return false;
        } else if (!originatorName.equals(other.originatorName))
            return false;
        if (originatorPartnerId == null) {
            if (other.originatorPartnerId != null)
                return false;
        } else if (!originatorPartnerId.equals(other.originatorPartnerId))
            return false;
        // Calendar.equals compares the time zone and calendar settings as well as the instant, so
        // two calendars for the same moment in different zones are not equal.
        if (originatorTimeStamp == null) {
            if (other.originatorTimeStamp != null)
                return false;
        } else if (!originatorTimeStamp.equals(other.originatorTimeStamp))
            return false;
        if (originatorUserId == null) {
            if (other.originatorUserId != null)
                return false;
        } else if (!originatorUserId.equals(other.originatorUserId))
            return false;
        if (service == null) {
            if (other.service != null)
                return false;
        } else if (!service.equals(other.service))
            return false;
        // Arrays.equals treats two null arrays as equal and otherwise compares the elements
        // pairwise with equals, in order.
        if (!Arrays.equals(signerInfo, other.signerInfo))
            return false;
        return true;
    }
	
}
