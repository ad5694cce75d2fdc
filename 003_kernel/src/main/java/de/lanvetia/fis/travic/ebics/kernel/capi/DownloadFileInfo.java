package de.lanvetia.fis.travic.ebics.kernel.capi;

/**
 * Haelt den Dateinamen und das Temp-Verzeichnis eines Downloads.
 */
public final class DownloadFileInfo {

    /**
     * Name der Datei.
     */
    private final String filename;

    /**
     * Name des Temp-Verzeichnisses.
     */
    private final String tempDir;

    /**
     * CTor mit Vorbereitung der finalen Felder.
     * 
     * @param filename
     *            Name der Datei.
     * @param tempDir
     *            Name des Temp-Verzeichnisses.
     */
    public DownloadFileInfo(final String filename, final String tempDir) {
        super();
        // Neither value is checked, so a null filename or temp directory is stored and returned
        // unchanged.
        this.filename = filename;
        this.tempDir = tempDir;
    }

    /**
     * Liefert den Namen der Datei zurück.
     * 
     * @return Name der Datei
     */
    public final String getFilename() {
        return filename;
    }

    /**
     * Liefert den Namen des Temp-Verzeichnisses.
     * 
     * @return Name des Temp-Verzeichnisses.
     */
    public final String getTempDir() {
        return tempDir;
    }
}
