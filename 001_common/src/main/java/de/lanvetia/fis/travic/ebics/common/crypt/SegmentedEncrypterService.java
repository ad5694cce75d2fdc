package de.lanvetia.fis.travic.ebics.common.crypt;

/**
 * Verschlüsselungs Methoden
 */
public interface SegmentedEncrypterService
{
    /**
     * Erzeugt /verlängert die Verschlüsselung segmentweise.
     * <p>Der angegebene Auftakt für die Verschlüsselung wird verschlüsselt.</p>
     * Mehrfache Aufrufe hintereinander zum verschlüsseln von Segmenten sind möglich.
     * Die Länge muss ein Vielfaches der Blockgröße sein. Eine Restsegment muss mit doFinal verschlüsselt werden!
     *
     * @param input
     *            Input Buffer mit dem zu verschlüsseldenen Daten
     * @param inputOffset
     *            Offset im Inputbuffer an dem die Daten beginnen.
     * @param inputLen
     *            Länge der Daten.
     * @param output
     *            Output-Buffer an den die verschlüsselten Daten geschreiben werden.
     * @param outputOffset
     *            Offset im Ouputbuffer an dem die Daten beginnen.
     */
    public abstract void update(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset);

    /**
     * Erzeugt oder verlängert die Verschlüsselung vollständig.
     * <p>Der angegebene Auftakt für die Verschlüsselung wird verschlüsselt.</p>
     *
     *
     * @param input
     *            Input Buffer mit dem zu verschlüsseldenen Daten
     *
     * @return verschlüsselte Daten
     *
     */
    public abstract byte[] doFinal(byte[] input);

    /**
     * Erzeugt oder verlängert die Verschlüsselung vollständig.
     * <p>
     * Der angegebene Auftakt für die Verschlüsselung kann noch offen sein.
     * </p>
     *
     * @param in
     *            Input Buffer mit dem zu verschlüsseldenen Daten
     * @param offset
     *            Offset im Inputbuffer an dem die Daten beginnen.
     * @param length
     *            Länge der Daten.
     * @param out
     *            Output-Buffer an den die verschlüsselten Daten geschreiben werden.
     * @param outOffSet
     *            Offset im Ouputbuffer an dem die Daten beginnen.
     *
     * @return Anzahl geschriebener Bytes
     */
    public abstract int doFinal(byte[] in, int offset, int length, byte[] out, int outOffSet);

    /**
     * Größe des Puffers für die verschlüsselten Daten.
     *
     * @param inputLen
     *            Größe der Eingangsdaten
     * @return Größe des Puffers für die verschlüsselten Daten.
     */
    public abstract long getEncryptedOutputLen(long inputLen);

    /**
     * Schließt die Verschlüsselung ab.
     * <p>
     * Keine weiteren Verschlüsselungen sind erlaubt.
     * </p>
     *
     * @return Rest der verschlüsselten Daten
     */
    public abstract byte[] doFinal();

    /**
     * Ergänzt die Daten des letzten Blocksegmentes um die Padding-Bytes, soweit die Implementierung selbst auffüllt.
     *
     * @param prozess
     *            Die Nachricht zu der Padding-Bytes erzeugt werden sollen.
     *
     * @return die Nachricht mit den gegebenenfalls angefügten Padding-Bytes
     */
    public abstract byte[] doPadding(byte[] prozess);
}
