package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import de.lanvetia.fis.travic.ebics.common.transform.HexConverter;
import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;

import java.io.Serializable;
import java.lang.reflect.Array;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Contains necessary parameters of the Ebics Host Bank user account.
 */
public final class EbicsBankParameters implements Serializable
{

	/** Constant for the EBICS protocol version <code>H004</code>.*/
	public final static String EBICS_VERSION_H004 = "H004";

	/** Constant for the EBICS protocol version <code>H005</code>.*/
	public final static String EBICS_VERSION_H005= "H005";

	/**
	 * Keep this value fixed: changing it stops previously serialized instances from deserializing
	 * into this class.
	 */
	private static final long serialVersionUID = 1115801843980216963L;

	/** Member */
	private final String ebicsVersion;

	private final String hostId;

	private final byte[] authenticationKey;

	private final byte[] encryptionKey;

	private final String encryptionCert;

	private final String authenticationCert;


	/**
	 * Create parameters with the Public Key as byte[]
	 *
	 * @param ebicsVersion EBICS protocol version.
	 * @param hostId The identifier of the receiving EBICS host.
	 * @param authenticationKey The public bank key for authentication.
	 * @param encryptionKey The public bank key for encryption.
	 */
	public EbicsBankParameters(String ebicsVersion, String hostId, byte[] authenticationKey, byte[] encryptionKey)
	{
		// Key-based form: both certificate strings stay null.
		this(ebicsVersion, hostId, authenticationKey, encryptionKey, null, null);
	}

	/**
	 * Create parameters with the Public Key Certificates as String
	 *
	 * @param ebicsVersion EBICS protocol version.
	 * @param hostId The identifier of the receiving EBICS host.
	 * @param authenticationCert The public bank key for authentication.
	 * @param encryptionCert The public bank key for encryption.
	 */
	public EbicsBankParameters(String ebicsVersion, String hostId, String authenticationCert, String encryptionCert)
	{
		// Certificate-based form: both key arrays stay null. The six-argument constructor takes
		// encryptionCert before authenticationCert, which is why the order flips here.
		this(ebicsVersion, hostId, null, null, encryptionCert, authenticationCert);
	}

	/**
	 * Create parameters with the Public Key as byte[] or as String
	 *
	 * @param ebicsVersion EBICS protocol version.
	 * @param hostId The identifier of the receiving EBICS host.
	 * @param authenticationKey The public bank key for authentication.
	 * @param encryptionKey The public bank key for encryption.
	 * @param encryptionCert The public bank certificate for encryption.
	 * @param authenticationCert The public bank certificate for authentication.
	 */
	public EbicsBankParameters(String ebicsVersion, String hostId, byte[] authenticationKey, byte[] encryptionKey,
			String encryptionCert, String authenticationCert)
	{
		super();
		this.ebicsVersion = ebicsVersion;
		this.hostId = hostId;
		// Key arrays pass through ArrayUtil.copyBytes both here and in the getters, so callers
		// never receive the field reference itself.
		this.encryptionKey = ArrayUtil.copyBytes(encryptionKey);
		this.authenticationKey = ArrayUtil.copyBytes(authenticationKey);
		this.encryptionCert = encryptionCert;
		this.authenticationCert = authenticationCert;

	}

	/** accessors */

	public String getEbicsVersion()
	{
		return ebicsVersion;
	}

	public byte[] getAuthenticationKey()
	{
		return ArrayUtil.copyBytes(authenticationKey);
	}

	public String getAuthenticationCert()
    {
        return authenticationCert;
    }

	public byte[] getEncryptionKey()
	{
		return ArrayUtil.copyBytes(encryptionKey);
	}

	public String getEncryptionCert()
    {
        return encryptionCert;
    }

	public String getHostId()
	{
		return hostId;
	}

	/**
	 * Changes {@link #authenticationKey} and {@link #encryptionKey} to
	 * hex-string.
	 */
	@Override
	public String toString()
	{
		// The key arrays are printed as hex strings, not as array identities.
		return new ToStringBuilder(this).append("\nebicsVersion", ebicsVersion).append("\nhostId", hostId)
		        .append("\nauthenticationKey", HexConverter.encodeNullTolerant(authenticationKey))
		        .append("\nencryptionKey", HexConverter.encodeNullTolerant(encryptionKey))
		        .append("\nauthenticationCert", authenticationCert).append("\nencryptionCert", encryptionCert)
		        .toString();
	}

	@Override
	public int hashCode()
	{
		// A null string field is skipped rather than folded in as zero, so it does not multiply
		// the running result. This still agrees with equals, because two nulls compare equal
		// there.
		int PRIME = 1000003;
		int result = 0;
		if (ebicsVersion != null)
		{
			result = PRIME * result + ebicsVersion.hashCode();
		}
		if (this.hostId != null)
		{
			result = PRIME * result + this.hostId.hashCode();
		}

		// Key arrays are hashed element by element, matching the content comparison in
		// equalsHelper. Hashing the array reference instead would break the equals/hashCode
		// contract.
		result = PRIME * result + hashCodeHelper(this.authenticationKey);
		result = PRIME * result + hashCodeHelper(this.encryptionKey);

		if (this.encryptionCert != null)
		{
		    result = PRIME * result + this.encryptionCert.hashCode();
		}
		if (this.authenticationCert != null)
		{
		    result = PRIME * result + this.authenticationCert.hashCode();
		}

		return result;
	}

	/**
	 * Walks arrays recursively through reflection; a null input yields 0. Example: bytes {1, 2}
	 * give 0*1000003+1 = 1, then 1*1000003+2 = 1000005. Int overflow simply wraps.
	 */
	private int hashCodeHelper(Object o)
	{
		int PRIME = 1000003;

		if (o == null)
		{
			return 0;
		}
		else if (!o.getClass().isArray())
		{
			return o.hashCode();
		}
		else
		{
			int result = 0;
			int length = Array.getLength(o);
			for (int i = 0; i < length; i++)
			{
				result = PRIME * result + hashCodeHelper(Array.get(o, i));
			}
			return result;
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Exact class match is required; with a final class this is the same as an instanceof
		// test.
		if (obj.getClass() != getClass())
		{
			return false;
		}
		EbicsBankParameters other = (EbicsBankParameters) obj;

		if (this.ebicsVersion == null)
		{
		    if (other.ebicsVersion != null)
		    {
		        return false;
		    }
		}
		else if (!this.ebicsVersion.equals(other.ebicsVersion))
		{
		    return false;
		}
		if (this.hostId == null)
		{
			if (other.hostId != null)
			{
				return false;
			}
		}
		else if (!this.hostId.equals(other.hostId))
		{
			return false;
		}
		// Arrays are compared by content, so separately copied but equal keys still match.
		if (!equalsHelper(this.authenticationKey, other.authenticationKey))
		{
			return false;
		}
		if (!equalsHelper(this.encryptionKey, other.encryptionKey))
		{
			return false;
		}
		if (this.encryptionCert == null)
		{
		    if (other.encryptionCert != null)
		    {
		        return false;
		    }
		}
		else if (!this.encryptionCert.equals(other.encryptionCert))
		{
		    return false;
		}
		if (this.authenticationCert == null)
		{
		    if (other.authenticationCert != null)
		    {
		        return false;
            }
		}
		else if (!this.authenticationCert.equals(other.authenticationCert))
		{
		    return false;
        }

		return true;
	}

	/**
	 * The same reference, including both null, is equal. Exactly one null is unequal. Arrays of
	 * different length are unequal before any element is read.
	 */
	private boolean equalsHelper(Object o1, Object o2)
	{
		if (o1 == o2)
		{
			return true;
		}
		else if ((o1 == null) || (o2 == null))
		{
			return false;
		}
		else if (!o1.getClass().isArray() || !o2.getClass().isArray())
		{
			return o1.equals(o2);
		}
		else
		{
			int length = Array.getLength(o1);
			if (length != Array.getLength(o2))
			{
				return false;
			}
			for (int i = 0; i < length; i++)
			{
				if (!equalsHelper(Array.get(o1, i), Array.get(o2, i)))
				{
					return false;
				}
			}
			return true;
		}
	}

}
