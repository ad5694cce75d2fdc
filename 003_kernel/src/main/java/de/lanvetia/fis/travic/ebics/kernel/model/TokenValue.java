/*
 * Wraps a token string and records whether any value was given at all. valueOf trims the input and
 * collapses inner whitespace runs; null becomes an undefined token whose string is empty. The
 * constructor is private, so valueOf is the only way to obtain an instance. equals and hashCode
 * use both the defined flag and the string.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Ein Token-Wert.
 */
public class TokenValue implements Serializable {

    private static final long serialVersionUID = 606902508429400438L;

    /**
     * False only for tokens built from null, and never changed after construction.
     */
    private boolean defined;
    
    private final String value;

    private TokenValue(String token) {
        if (token == null) {
            this.value = ""; //$NON-NLS-1$
            this.defined = false;
        } else {
            this.defined = true;
            this.value = token;
        }
    }

    public final String getString() {
        return this.value;
    }

    /**
     * Erzeugt ein neues <tt>TokenValue</tt>-Objekt aus dem gegebenen <tt>String</tt>.
     * 
     * @param token
     *            Wert
     * @return <tt>TokenValue</tt>-Objekt
     */
    public static TokenValue valueOf(String token) {

        if (token == null) {
            return new TokenValue(null);
        }

        // Example: "  AB  \t CD " becomes "AB CD". It is trimmed first, and the
        // space-space-tab-space run inside is then kept as its first character only.
        String strippedValue = stripWhitespace(token);
        
        return new TokenValue(strippedValue);
    }

    /**
     * Entfernt führende und abschließende Leerzeichen und fasst Folgen von Leerzeichen auf das erste zusammen.
     */
    public static String stripWhitespace(String token) {
        if (token == null) {
            throw new IllegalArgumentException(Message.get("PARAM_TOKEN_IST_NULL"));
        }

        // StringUtils.strip removes leading and trailing characters for which
        // Character.isWhitespace holds, which is the same test the loop uses.
        char[] chars = StringUtils.strip(token).toCharArray();
        StringBuffer result = new StringBuffer(chars.length);

        int pos = 0;
        while (pos < chars.length) {
            final char c = chars[pos];
            result.append(c);
            ++pos;
            // After copying a whitespace character, the inner loop skips every whitespace
            // character that directly follows. A tab-space-space run therefore leaves only the
            // tab.
            if (Character.isWhitespace(c)) {
                while ((pos < chars.length) && Character.isWhitespace(chars[pos])) {
                    ++pos;
                }
            }
        }

        return result.toString();
    }

	@Override
	public int hashCode() {
		final int prime = 1000003;
		int result = 0;
		// Example: a defined token "X" hashes to 1000003 * 1 + "X".hashCode(), with int overflow
		// wrapping silently.
		result = prime * result + (defined ? 1 : 0);
		if (value != null) {
		    result = prime * result + value.hashCode();
		}
		return result;
	}

	@Override
	public boolean equals(Object oth) {
		if (this == oth)
		    return true;
		if (oth == null)
		    return false;
		// Requires exactly the same class, so an instance of any subclass never equals a
		// TokenValue.
		if (oth.getClass() != getClass()) {
		    return false;
		}
		TokenValue other = (TokenValue) oth;
		if (defined != other.defined) {
		    return false;
		}
		if (value == null) {
		    if (other.value != null)
		        return false;
		} else if (!value.equals(other.value)) {
		    return false;
		}
		return true;
	}
	
	public boolean isDefined() {
		return defined;
	}

	@Override
	public String toString() {
		return "TokenValue{\ndefined: " + defined + "\nvalue: '" + value + "'}";
	}
	
}
