/*
 * Immutable description of a product: a two-character language code, an institute id and a product
 * name. The constructor rejects a null language code, a language code that is not two characters
 * long after trimming, and a null product name; instituteId is not checked and may be null.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

public final class ProductInfo {

	/**
	 * These initialisers are always overwritten by the constructor, since it is the only
	 * constructor.
	 */
	private String languageCode = "de";

	private String instituteId = "";

	private String productname = "";
	
	public ProductInfo(final String languageCode, final String instituteId, final String productname) {
		super ();
		if (languageCode == null) {
			throw new IllegalArgumentException (Message.get ("PARAM_LANGUAGECODE_IST_NULL"));
		}
		//ISO639-1
		if (languageCode.trim ().length () != 2) {
			throw new IllegalArgumentException (Message.get ("PARAM_LANGUAGECODE_HAT_FALSCHE_0", languageCode));
		}
		if (productname == null) {
			throw new IllegalArgumentException (Message.get ("PARAM_PRODUCTNAME_IST_NULL"));
		}
		this.languageCode = languageCode;
		this.instituteId = instituteId;
		this.productname = productname;
	}

	public final String getInstituteId() {
		return instituteId;
	}

	public final String getLanguageCode() {
		return languageCode;
	}

	public final String getProductname() {
		return productname;
	}
	
}
