/*
 * Type-safe registry of three-character order type codes, where each distinct code maps to one
 * shared OrderType instance. Each constructor call stores the new instance in INSTANCES under its
 * code and gives it an id equal to the registry size at that moment, so the first constant gets 0,
 * the next 1, and so on. valueOf validates a code, returns the registered instance if one exists,
 * and otherwise creates and registers a new one. Because each code has a single instance, equals
 * compares by identity and hashCode returns the id.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class OrderType {
	private static final Log LOG = LogFactory.getLog (OrderType.class);

	/**
	 * The whole string must be exactly three uppercase letters or digits, because matches() is
	 * used: "HSA" and "AZ2" pass, while "hsa" and "HSAX" fail.
	 */
	public static final Pattern PATTERN = Pattern.compile ("[A-Z0-9]{3}");
	/**
	 * Declared above the constants on purpose: static fields initialise in textual order, and each
	 * constant's constructor writes into this map, so moving it below them would make the
	 * constructor hit a null map.
	 */
	private static final Map<String, OrderType> INSTANCES = new ConcurrentHashMap<String, OrderType> ();
	
	/**
	 * The constants are created during class initialisation in this order, which fixes their ids,
	 * so reordering or inserting lines changes the ids and hash codes of everything after them.
	 */
	public static final OrderType HSA = new OrderType("HSA");
	public static final OrderType HIA = new OrderType("HIA");
	public static final OrderType HPB = new OrderType("HPB");
	public static final OrderType HTD = new OrderType("HTD");
	public static final OrderType HCA = new OrderType("HCA");
	public static final OrderType HPD = new OrderType("HPD");
	public static final OrderType HVU = new OrderType("HVU");
	public static final OrderType HVZ = new OrderType("HVZ");
	public static final OrderType HVD = new OrderType("HVD");
	public static final OrderType HVT = new OrderType("HVT");
	public static final OrderType HVE = new OrderType("HVE");
	public static final OrderType HVS = new OrderType("HVS");
	public static final OrderType HKD = new OrderType("HKD");
	public static final OrderType HAA = new OrderType("HAA");
	public static final OrderType HAC = new OrderType("HAC");
	public static final OrderType FUL = new OrderType("FUL");
	public static final OrderType FDL = new OrderType("FDL");
	public static final OrderType AAE = new OrderType("AAE");
	public static final OrderType AEA = new OrderType("AEA");
	public static final OrderType AIA = new OrderType("AIA");
	public static final OrderType AKA = new OrderType("AKA");
	public static final OrderType AWV = new OrderType("AWV");
	public static final OrderType AZM = new OrderType("AZM");
	public static final OrderType AZV = new OrderType("AZV");
	public static final OrderType AZ_2 = new OrderType("AZ2");
	public static final OrderType AZ_4 = new OrderType("AZ4");
	public static final OrderType DDG = new OrderType("DDG");
	public static final OrderType DHB = new OrderType("DHB");
	public static final OrderType DTE = new OrderType("DTE");
	public static final OrderType DTI = new OrderType("DTI");
	public static final OrderType DTM = new OrderType("DTM");
	public static final OrderType DTV = new OrderType("DTV");
	public static final OrderType DT_2 = new OrderType("DT2");
	public static final OrderType DT_4 = new OrderType("DT4");
	public static final OrderType EAB = new OrderType("EAB");
	public static final OrderType ECS = new OrderType("ECS");
	public static final OrderType EDC = new OrderType("EDC");
	public static final OrderType EEA = new OrderType("EEA");
	public static final OrderType EEZ = new OrderType("EEZ");
	public static final OrderType EIB = new OrderType("EIB");
	public static final OrderType EIK = new OrderType("EIK");
	public static final OrderType ESA = new OrderType("ESA");
	public static final OrderType ESM = new OrderType("ESM");
	public static final OrderType ESR = new OrderType("ESR");
	public static final OrderType ESZ = new OrderType("ESZ");
	public static final OrderType ESU = new OrderType("ESU");
	public static final OrderType EUE = new OrderType("EUE");
	public static final OrderType GAB = new OrderType("GAB");
	public static final OrderType GAK = new OrderType("GAK");
	public static final OrderType GKT = new OrderType("GKT");
	public static final OrderType H3K = new OrderType("H3K");
	public static final OrderType IDD = new OrderType("IDD");
	public static final OrderType IIB = new OrderType("IIB");
	public static final OrderType IIK = new OrderType("IIK");
	public static final OrderType INT = new OrderType("INT");
	public static final OrderType IZG = new OrderType("IZG");
	public static final OrderType IZL = new OrderType("IZL");
	public static final OrderType IZV = new OrderType("IZV");
	public static final OrderType MAO = new OrderType("MAO");
	public static final OrderType MCV = new OrderType("MCV");
	public static final OrderType MC_2 = new OrderType("MC2");
	public static final OrderType MC_4 = new OrderType("MC4");
	public static final OrderType POZ = new OrderType("POZ");
	public static final OrderType RDT = new OrderType("RDT");
	public static final OrderType RFT = new OrderType("RFT");
	public static final OrderType STA = new OrderType("STA");
	public static final OrderType VMK = new OrderType("VMK");
	public static final OrderType WPA = new OrderType("WPA");
	public static final OrderType WPB = new OrderType("WPB");
	public static final OrderType WPC = new OrderType("WPC");
	public static final OrderType WPD = new OrderType("WPD");
	public static final OrderType INI = new OrderType("INI");
	public static final OrderType PTK = new OrderType("PTK");
	public static final OrderType PUB = new OrderType("PUB");
	public static final OrderType SPR = new OrderType("SPR");
	public static final OrderType VPB = new OrderType("VPB");
	public static final OrderType FIN = new OrderType("FIN");
	public static final OrderType IZS = new OrderType("IZS");
	public static final OrderType SSP = new OrderType("SSP");
	public static final OrderType ATA = new OrderType("ATA");
	public static final OrderType BKA = new OrderType("BKA");
	public static final OrderType BZK = new OrderType("BZK");
	public static final OrderType DKI = new OrderType("DKI");
	public static final OrderType DMI = new OrderType("DMI");
	public static final OrderType DSW = new OrderType("DSW");
	public static final OrderType ESG = new OrderType("ESG");
	public static final OrderType ESP = new OrderType("ESP");
	public static final OrderType FTB = new OrderType("FTB");
	public static final OrderType FTD = new OrderType("FTD");
	public static final OrderType IBK = new OrderType("IBK");
	public static final OrderType IBW = new OrderType("IBW");
	public static final OrderType IBU = new OrderType("IBU");
	public static final OrderType IKK = new OrderType("IKK");
	public static final OrderType IKU = new OrderType("IKU");
	public static final OrderType IKW = new OrderType("IKW");
	public static final OrderType KTH = new OrderType("KTH");
	public static final OrderType KTR = new OrderType("KTR");
	public static final OrderType KKZ = new OrderType("KKZ");
	public static final OrderType TST = new OrderType("TST");
	public static final OrderType UPD = new OrderType("UPD");
	public static final OrderType HCS = new OrderType("HCS");
	public static final OrderType BTU = new OrderType("BTU");
	public static final OrderType BTD = new OrderType("BTD");
	public static final OrderType WSS = new OrderType("WSS");
	
	/**
	 * The three-character code; it is also the key in INSTANCES.
	 */
	private final String code;
	/**
	 * Registry size at construction; it serves as the hash code and appears in toString.
	 */
	private final int id;

	/**
	 * Private so that only the constants and valueOf can create instances; the id must be read
	 * before put, otherwise the first constant would get 1 instead of 0.
	 */
	private OrderType (final String code) {
		this.code = code;
		this.id = INSTANCES.size ();
		INSTANCES.put (this.code, this);
	}
	
	public final String getCode () {
		return this.code;
	}

	/**
	 * Throws IllegalArgumentException on null or on a code that isValidValue rejects. A known code
	 * such as "HSA" returns the HSA constant. An unknown but well-formed code such as "XY1"
	 * creates a new instance, which registers itself, so the next valueOf("XY1") returns that same
	 * object.
	 */
	public static OrderType valueOf (final String code) {
		LOG.trace ("valueOf(String) ENTER");

		// Checked before isValidValue because Pattern.matcher(null) would throw a
		// NullPointerException instead of this message-bearing exception.
		if (code == null) {
			throw new IllegalArgumentException (Message.get ("PARAM_CODE_IST_NULL"));
		}
		
		if (!isValidValue (code)) {
			throw new IllegalArgumentException (Message.get ("PARAM_CODE_LENGTH_PASST_NICHT_", code));
		}
		
		OrderType result = INSTANCES.get (code);

		if (result == null) {
			result = new OrderType(code);
		}

		LOG.trace ("valueOf(String) LEAVE");
		return result;
	}

	/**
	 * Does no null check itself; a null value fails inside the matcher, so callers that may pass
	 * null should go through valueOf or check first.
	 */
	public static boolean isValidValue (final String value) {
		final Matcher matcher = OrderType.PATTERN.matcher (value);
		return matcher.matches ();
	}

	@Override
	public int hashCode () {
		LOG.trace ("hashCode() ENTER");
		LOG.trace ("hashCode() LEAVE");
		return this.id;
	}
	
	@Override
	public boolean equals (final Object obj) {
		LOG.trace ("equals(Object) ENTER");
		boolean result = (this == obj);
		LOG.trace ("equals(Object) LEAVE");
		return result;
	}

	@Override
	public String toString () {
		final StringBuilder result = new StringBuilder ();
		result.append ("OrderType{").append ('\n');	
		result.append ("code: '").append (this.code).append ('\'').append ('\n');
		result.append ("id: ").append (this.id);
		result.append ('}');
		return result.toString ();
	}

}
