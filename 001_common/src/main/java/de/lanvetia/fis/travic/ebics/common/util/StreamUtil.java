package de.lanvetia.fis.travic.ebics.common.util;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility um mit IOStreams umzugehen.
 *
 */
public final class StreamUtil {

    /** Puffer Groesse fuer den Stream. */
    private static final int STREAM_BUFFER_SIZE = 1024;

    /** Logger Instanz. */
    private static final Log LOG =
        LogFactory.getLog(StreamUtil.class);

    /** Utility Klasse; Instanzen verboten. */
    private StreamUtil() {}

    /**
     * Kopiere einen Stream in einen anderen.
     *
     * @param in
     *            not null
     * @param out
     *            not null
     * @param buffer
     *            not null
     * @throws IOException
     *             bei IO Fehler
     */
    public static void copyStream(final InputStream in,
                                  final OutputStream out,
                                  final byte[] buffer) throws IOException {
        LOG.trace("copyStream(InputStream, OutputStream, byte[]) ENTER");
        if (in == null) {
            throw new IllegalArgumentException(Message.get("PARAM_IN_IST_NULL"));
        }
        if (out == null) {
            throw new IllegalArgumentException(Message.get("PARAM_OUT_IST_NULL"));
        }
        if (buffer == null) {
            throw new IllegalArgumentException(Message.get("PARAM_BUFFER_IST_NULL"));
        }
        // With a zero-length buffer, read returns 0 instead of -1, so the loop below would never
        // end.
        if (buffer.length == 0) {
            throw new IllegalArgumentException(Message.get("PARAM_BUFFER_HAT_LENGTH_0"));
        }

        int chunkSize;
        // read may fill only part of the buffer; only that many bytes are written. Neither stream
        // is closed here; the caller owns both.
        while ((chunkSize = in.read(buffer)) != -1) {
            out.write(buffer, 0, chunkSize);
        }
        // Flushed so buffered output reaches its target before the method returns.
        out.flush();
        LOG.trace("copyStream(InputStream, OutputStream, byte[]) LEAVE");
    }

    /**
     * Liest einen Stream in ein Byte Array.
     *
     * @param in
     *            not null
     * @throws IOException
     *             bei IO Fehler
     * @return das geparste Stream in einem Byte array
     */
    public static byte[] readStream(final InputStream in)
        throws IOException {
        LOG.trace("readStream(InputStream) ENTER");
        if (in == null) {
            throw new IllegalArgumentException(Message.get("PARAM_IN_IST_NULL"));
        }
        final ByteArrayOutputStream out =
            new ByteArrayOutputStream();
        copyStream(in, out, new byte[STREAM_BUFFER_SIZE]);
        // The input is closed here, so the caller must not reuse it. Closing a
        // ByteArrayOutputStream has no effect, and toByteArray still works afterwards.
        in.close();
        out.close();
        byte[] result = out.toByteArray();
        LOG.trace("readStream(InputStream) LEAVE");
        return result;
    }

    /**
     * Holt Inhalt eines XML Streams.
     *
     * @param in
     *            Stream
     * @return Stream als String
     * @throws IOException
     *             bei IO Fehler
     */
    public static String readXmlStream(final InputStream in)
        throws IOException {
        if (in == null) {
            throw new IllegalArgumentException(
                Message.get("PARAM_IN_IST_NULL"));
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamUtil.copyStream(
            in,
            out,
            new byte[StreamUtil.STREAM_BUFFER_SIZE]);
        out.close();
        in.close();
        // The bytes are always decoded as UTF-8, whatever encoding an XML declaration names.
        return out.toString("UTF-8"); //$NON-NLS-1$
    }

    /** Wrapper um anstatt einer ResourceBundle eine Datei zu binden.
     *
     * Die Konvention zur Auswahl der Datei
     *  einer Klasse XYZ ist wie folgt
     * (jeweils relativ zur Klasse):
     * <OL>
     * <LI> Falls eine Datei XYZ_ResourceName existiert
     * wird diese geladen.
     * <LI> Falls eine Datei ResourceName existiert
     * wird diese geladen.
     * <LI> Andernfalls wird eine Exception geworfen.
     * </OL>
     *
     * @param clazz Bezugsklasse
     * @param resourceName Resource Name
     * @return InputStream
     */
    public static InputStream getResourceAsStream(final Class<?> clazz,
                                                  final String resourceName) {
        if (clazz == null) {
            throw new IllegalArgumentException(
                 Message.get("PARAM_CLAZZ_IST_NULL"));
        }
        if (resourceName == null) {
            throw new IllegalArgumentException(
                Message.get("PARAM_RESOURCENAME_IST_NULL"));
        }
        if (resourceName.length() == 0) {
            throw new IllegalArgumentException(
                Message.get("PARAM_RESOURCENAME_IST_LEER"));
        }
        InputStream result = null;
        // Cut off package name
        final String qualifiedClassName = clazz.getName();
        // Strips the package name and the dot, e.g. "de.lanvetia.Foo" becomes "Foo"; a nested class
        // keeps its "Outer$Inner" form.
        final String className = qualifiedClassName
                .substring(clazz.getPackage().getName().length() + 1);
        final String qualifiedResourceName = className
                + "_" + resourceName;
        // Class.getResourceAsStream resolves these relative names against the class's package. For
        // Foo and "keys.xml", "Foo_keys.xml" is tried before "keys.xml".
        result = clazz.getResourceAsStream(qualifiedResourceName);
        if (result == null) {
            result = clazz.getResourceAsStream(resourceName);
        }
        // A missing resource is reported by an exception, never by a null return. The caller must
        // close the returned stream.
        if (result == null) {
            throw new IllegalArgumentException(
                Message.get(
                    "KEINE_RESOURCE_0_ODER_1_RELATI",
                    new Object[] {
                        qualifiedResourceName,
                        resourceName,
                        clazz.getName()
                    }
                    )
                );
        }
        return result;
    }

    /**
     * Holt Inhalt einer XML-Datei.
     *
     * @param location
     *            relativ zu
     * @param filename
     *            zu lesende Datei
     * @return dateiinhalt als String
     * @throws IOException
     *             bei IO Fehler
     */
    public static String readXmlFile(final Class<?> location,
                                     final String filename)
        throws IOException {
        // The stream opened by getResourceAsStream is closed by readXmlStream.
        return StreamUtil.readXmlStream(
                getResourceAsStream(location, filename));
    }

}
