/*
 * String keys used under the persistence layer's names, each equal to its own constant name, plus
 * a byte marker. As interface fields they are implicitly public static final.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

public interface PersistenceConstants {
	
	String EBICS_VERSION = "EBICS_VERSION";
	String TRANSACTION_ID = "TRANSACTION_ID";
	String TRANSACTION_KEY = "TRANSACTION_KEY";
	String BANK_PARAMETER_KEY = "BANK_PARAMETER_KEY";
	String SEGMENT_NUMBER = "SEGMENT_NUMBER";
	String NUM_SEGMENTS = "NUM_SEGMENTS";
	String TIMESTAMP = "TIMESTAMP";
	String DATA_SOURCE_TYPE = "DATA_SOURCE_TYPE";
	String DATA_SOURCE_DATA = "DATA_SOURCE_DATA";
	String DATA_SOURCE_FILE = "DATA_SOURCE_FILE";
	String DATA_STORE_TYPE = "DATA_STORE_TYPE";
	String DATA_STORE_DATA = "DATA_STORE_DATA";
	String DATA_STORE_ID = "DATA_STORE_ID";
	String DATA_STORE_COUNT = "DATA_STORE_COUNT";
	String FILE_DATA_STORE_FILE = "FILE_DATA_STORE_FILE";
	String FILE_DATA_STORE_DIR = "FILE_DATA_STORE_DIR";
	String HVT_COMPLETE_ORDER_DATA = "HVT_COMPLETE_ORDER_DATA";
	String HVT_RETURN_RESPONSE_ORDER_DATA_XML = "HVT_RETURN_RESPONSE_ORDER_DATA_XML";
	String TRANSPORT_CHANNEL = "TRANSPORT_CHANNEL";
	String DATA_SOURCE_COMPRESSED = "DATA_SOURCE_COMPRESSED";

	String DATA_FILE = "DATA_FILE";

	/**
	 * A one-element array holding -1. Arrays compare by reference with ==, so a different array
	 * with the same content is only recognised if the contents are compared.
	 */
	byte[] NO_DATA = new byte[] {-1};
}
