package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Does not extend Result, so it carries no technical or bank return code object.
 */
public interface HEVResult {

	/**
	 * Die HEV-Version-Liste beinhaltet alle vom Host unterstützten EBICS Protokollversion Nummern
	 * @return
	 */
	VersionNumber[] getVersionNumbers();
	
	/**
	 * Der Rückgabecode enthält den fachlichen Returncode der Anfrage
	 * 
	 * @return
	 */
	String getReturnCode();
	
	/**
	 * Der Rückgabetext enthält eine Beschreibung zum Rückgabecode
	 * 
	 * @return
	 */
	String getReportText();
	
}
