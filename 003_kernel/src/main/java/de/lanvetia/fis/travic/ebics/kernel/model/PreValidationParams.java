/*
 * Lazily created single holder that hands out the fixed regular expressions used to check bank
 * codes, account numbers and currencies. Every getter returns one of the static compiled Pattern
 * constants, so all callers share the same Pattern objects.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import java.util.regex.Pattern;

public class PreValidationParams {
	
	private static PreValidationParams instance = null;
	
	/**
	 * Exactly eight digits, for example "12345678".
	 */
	private static final Pattern BLZ_PATTERN = Pattern.compile("\\d{8}");
	
	/**
	 * Any 1 to 30 characters other than line terminators; only the length is constrained.
	 */
	private static final Pattern NATIONAL_BANK_CODE_PATTERN = Pattern.compile(".{1,30}");
	
	/**
	 * Six letters, then two letters or digits, then an optional block of three letters or digits,
	 * so a code has 8 or 11 characters.
	 */
	private static final Pattern SWIFT_BIC_PATTERN = Pattern.compile("([A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?)");
	
	/**
	 * Three to ten digits, so "123" passes and "12" fails.
	 */
	private static final Pattern KONTONUMMER_PATTERN = Pattern.compile("\\d{3,10}");
	
	private static final Pattern NATIONAL_ACCOUNT_NUMBER_PATTERN = Pattern.compile(".{1,40}");
	
	/**
	 * Two uppercase letters, two digits, then 3 to 30 letters or digits, for a total length of 7
	 * to 34 characters.
	 */
	private static final Pattern IBAN_PATTERN = Pattern.compile("([A-Z]{2}\\d{2}[A-Za-z0-9]{3,30})");
	
	private static final Pattern CURRENCY_PATTERN = Pattern.compile("[A-Z]{3}");
	
	private PreValidationParams() {
		super();
	}
	
	public static PreValidationParams getInstance() {
		// Creates the instance on the first call and returns it on every call after that.
		if ( instance == null ) {
			instance = new PreValidationParams();
		}
		return instance;
	}
	
	public Pattern getBankcodeSwiftbicPattern() {
		return SWIFT_BIC_PATTERN;
	}

	public Pattern getAccountNumberIbanPattern() {
		return IBAN_PATTERN;
	}
	
	public Pattern getAccountNumberKontonrPattern() {
		return KONTONUMMER_PATTERN;
	}

	public Pattern getBankcodeBlzPattern() {
		return BLZ_PATTERN;
	}

	public Pattern getCurrencyPattern() {
		return CURRENCY_PATTERN;
	}

	public Pattern getBankcodeNationalPattern() {
		return NATIONAL_BANK_CODE_PATTERN;
	}

	public Pattern getAccountNumberNationalPattern() {
		return NATIONAL_ACCOUNT_NUMBER_PATTERN;
	}
	
}
