/*
 * Collects pre-validation input for an order: data digests keyed by signature version code, and a
 * list of account authorisations. setDataDigest stores a digest under the version's code, and
 * getA004DataDigest reads the one stored for A004.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.util.ArrayUtil;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SignatureVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreValidation {

    /**
     * Keyed by SignatureVersion.getCode(); a second digest for the same version replaces the
     * first.
     */
    private final Map<String, byte[]> dataDigests = new HashMap<String, byte[]>();

    private final List<AccountAuthorisation> accountAuthorisations = new ArrayList<AccountAuthorisation>();

    public final void setDataDigest(final SignatureVersion signatureVersion, final byte[] dataDigest) {
	// The map stores whatever ArrayUtil.copyBytes returns, not the caller's array reference.
	final byte[] dataDigestCopy = ArrayUtil.copyBytes(dataDigest);

	dataDigests.put(signatureVersion.getCode(), dataDigestCopy);
    }

    public final Set<Map.Entry<String, byte[]>> getDataDigestEntrySet() {
	// A live view of the map: later setDataDigest calls show through it, and removing entries from
	// it removes them from the map.
	return dataDigests.entrySet();
    }

    public final byte[] getA004DataDigest() {
	// Returns null if no A004 digest has been set, since HashMap.get returns null for a missing
	// key.
	return dataDigests.get(SignatureVersion.A004.getCode());
    }

    public final void addAccountAuthorisation(final AccountAuthorisation accountAuthorisation) {
	// Keeps insertion order and duplicates; nothing checks for null.
	accountAuthorisations.add(accountAuthorisation);
    }

    public final Iterator<AccountAuthorisation> getAccountAuthorisations() {
	// Iterates in insertion order; the list iterator's remove deletes from this object's list.
	return accountAuthorisations.iterator();
    }
}
