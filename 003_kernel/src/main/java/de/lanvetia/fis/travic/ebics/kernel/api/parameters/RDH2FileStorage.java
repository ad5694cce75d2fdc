package de.lanvetia.fis.travic.ebics.kernel.api.parameters;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stores the RDH2-Raw-Data into a file on the local filesystem. To encrypt the data on the local filesystem, the file
 * system itself should encrypt the file.
 */
public class RDH2FileStorage implements RDH2Storage
{
    private final File file;

    /**
     * Creates a {@link RDH2Storage}-Object from a filename.
     *
     * @param filename The filename as a string.
     */
    public RDH2FileStorage(String filename)
    {
        // The filename is not checked for existence here; a missing file surfaces only on read or
        // write.
        this(new File(filename));
    }

    /**
     * Creates a {@link RDH2Storage}-Object from a {@link File}-Object.
     *
     * @param file The File where the data is read from and written to.
     */
    public RDH2FileStorage(File file)
    {
        this.file = file;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2Storage#read()
     */
    @Override
    public final byte[] read() throws RDH2DataException
    {
        // The buffer is sized from the file length at this moment. If the file shrinks before
        // reading, readFully throws EOFException, which is wrapped below. A missing file gives
        // length 0, and opening it then fails.
        byte[] result = new byte[(int) this.file.length()];

        try (DataInputStream in = new DataInputStream(new FileInputStream(file)))
        {
            in.readFully(result);
        }
        catch (IOException ioe)
        {
            // All I/O failures leave this method as RDH2DataException, as the interface requires.
            throw new RDH2DataException(ioe);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.lanvetia.fis.travic.ebics.kernel.api.parameters.RDH2Storage#write(byte[])
     */
    @Override
    public final void write(byte[] bytes) throws RDH2DataException
    {
        // The data is written to a temporary file in the same directory and then moved over the
        // target, so the old content stays intact if the write fails.
        File tmp = null;
        try
        {
            tmp = Files.createTempFile(file.getAbsoluteFile().getParentFile().toPath(), "rdh2", ".tmp").toFile();
            try (FileOutputStream out = new FileOutputStream(tmp))
            {
                out.write(bytes);
                out.getFD().sync();
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ioe)
        {
            if (tmp != null)
            {
                tmp.delete();
            }
            throw new RDH2DataException(ioe);
        }
    }
}
