/*
 * Calls CApiBase's static parameter checks directly with small arrays to fix which argument shapes
 * they accept and which exception each rejected shape throws.
 */
package de.lanvetia.fis.travic.ebics.kernel.capi;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsIllegalParameterException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsParameterNullException;

import org.junit.jupiter.api.Test;

/** The parameter checks the C-API entry points run before any order is created. */
class CApiBaseTest {

    private static final String[] TWO = {"a", "b"};
    private static final String[] THREE = {"a", "b", "c"};

    @Test
    void genericOrderParamsNeedNamesAndValuesOfOneLengthAndTypesToMatch() {
        // From these cases: names and values must be both null or both present with the same
        // length, and types, when given alongside them, must match that length; types of any
        // length pass when names and values are both null.
        assertThrows(EbicsIllegalParameterException.class, () -> CApiBase.checkGenericOrderParams(THREE, null, null));
        assertThrows(EbicsIllegalParameterException.class, () -> CApiBase.checkGenericOrderParams(null, THREE, null));
        assertThrows(EbicsIllegalParameterException.class, () -> CApiBase.checkGenericOrderParams(THREE, TWO, null));
        assertThrows(EbicsIllegalParameterException.class, () -> CApiBase.checkGenericOrderParams(THREE, THREE, TWO));
        assertDoesNotThrow(() -> CApiBase.checkGenericOrderParams(THREE, THREE, null));
        assertDoesNotThrow(() -> CApiBase.checkGenericOrderParams(THREE, THREE, THREE));
        assertDoesNotThrow(() -> CApiBase.checkGenericOrderParams(null, null, TWO));
    }

    @Test
    void outResultMustBeExactlyOneSlot() {
        // A null array throws the null-parameter exception and any length other than one throws
        // the illegal-parameter exception; the element may still be null, so only the length is
        // checked.
        assertThrows(EbicsParameterNullException.class, () -> CApiBase.checkOutResult(null));
        assertThrows(EbicsIllegalParameterException.class, () -> CApiBase.checkOutResult(new CApiResult[0]));
        assertThrows(EbicsIllegalParameterException.class, () -> CApiBase.checkOutResult(new CApiResult[2]));
        assertDoesNotThrow(() -> CApiBase.checkOutResult(new CApiResult[1]));
    }
}
