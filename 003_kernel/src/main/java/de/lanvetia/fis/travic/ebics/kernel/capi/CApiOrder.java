package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.kernel.api.model.FileFormat;

/**
 * Entspricht dem Recordtype EBKO, siehe auch <code>EBKO.h</code>.
 * 
 */
public final class CApiOrder {
	private final String type;
	private final String id;
	private final String attributes;
	private final FileFormat fileFormat;

	/**
	 * Kontruktor. Jedes Argumet darf <code>null</code> sein. Gleichwertig ist,
	 * es weder mit einem Leerstring "" zu belegen oder wegzulassen.
	 * 
	 * @param type
	 *            Business Transaction Format.
	 * @param fileFormat
	 *            File Format.
	 * @param id
	 *            Order Id
	 * @param attributes
	 *            Attribute des Auftrags.
	 */
	public CApiOrder(String type, FileFormat fileFormat, String id, String attributes) {
		// All four values are stored as given, without checks. Any of them may be null, and the
		// getters return them unchanged.
		this.type = type;
		this.fileFormat = fileFormat;
		this.id = id;
		this.attributes = attributes;
	}

	/**
	 * 
	 * Konstruktor ohne explizite Übergabe eines {@link FileFormat}es. Jedes
	 * Argumet darf <code>null</code> sein. Gleichwertig ist, sie weder mit
	 * einem Leerstring "" zu belegen oder wegzulassen.
	 * 
	 * @param type
	 *            Business Transaction Format.
	 * @param id
	 *            Order Id.
	 * @param attributes
	 *            Attribute des Auftrags.
	 */
	public CApiOrder(String type, String id, String attributes) {
		// Delegates with a null file format. For orders built this way, getFileFormatName,
		// getFileFormatCountryCode and getFileFormat all return null.
		this(type, null, id, attributes);
	}

	/**
	 * Liefert die Attribute (UZEB, DZEB, ...)
	 * 
	 * @return Liefert die Attribute.
	 */
	public final String getAttributes() {
		return attributes;
	}

	/**
	 * (optional) <code>null</code> wenn nicht gesetzt.
	 * 
	 * @return Liefert die Id des Auftrags.
	 */
	public final String getId() {
		return id;
	}

	/**
	 * Liefert den Business Transaction Format (Fachlicher Code).
	 * 
	 * @return Liefert den Business Transaction Format (Fachlicher Code).
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Liefert den Namen des Filetyps (z.B. "pain.008.002.02").
	 * 
	 * @return Liefert den Namen des Filetyps.
	 */
	public final String getFileFormatName() {
		// Returns null when no FileFormat was set, instead of dereferencing a null reference.
		return fileFormat == null ? null : fileFormat.getFileFormat();
	}

	/**
	 * Liefert den Country Code des Filetyps (z.B. "DC").
	 * 
	 * @return Liefert den Country Code des Filetyps.
	 */
	public final String getFileFormatCountryCode() {
		return fileFormat == null ? null : fileFormat.getCountryCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The file format is not part of this text. Two orders that differ only in their format
		// print identically.
		return "CApiOrder{" + "\nattributes: '" + attributes + "\'" + "\ntype: '" + type + "\'" + "\nid: '" + id + "\'}";
	}

	/**
	 * Liefert das File Format des Auftrags.
	 * 
	 * @return Liefert das an den Auftrag gehaengte File Format. Liefert
	 *         <code>null</code> wenn keines gesetzt wurde.
	 */
	public FileFormat getFileFormat() {
		return this.fileFormat;
	}
}
