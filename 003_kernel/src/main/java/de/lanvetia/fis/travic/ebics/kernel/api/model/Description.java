package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * A free text description of a specific item of data.
 *
 */
public interface Description {
    /**
     * The different types of descriptions.
     */
    public static final String PURPOSE = "Purpose";
    /**
     * The different types of descriptions.
     */
    public static final String DETAILS = "Details";
    /**
     * The different types of descriptions.
     */
    public static final String COMMENT = "Comment";

    /**
     * Returns the type of this description.
     *
     * @return the type of this description.
     */
    public String getType();

    /**
     * Returns the description.
     *
     * @return the description.
     */
    public String getText();
}
