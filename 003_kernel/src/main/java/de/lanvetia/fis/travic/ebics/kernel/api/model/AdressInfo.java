package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Represents a generic adress.
 *
 */
public interface AdressInfo {
    /**
     * Gets the name.
     *
     * @return the name.
     */
    public String getName();

    /**
     * Gets the street.
     *
     * @return the street.
     */
    public String getStreet();

    /**
     * Gets the ZIP code.
     *
     * @return the ZIP code.
     */
    public String getPostCode();

    /**
     * Gets the city.
     *
     * @return the city.
     */
    public String getCity();

    /**
     * Gets the region.
     *
     * @return the region.
     */
    public String getRegion();

    /**
     * Gets the country.
     *
     * @return the country.
     */
    public String getCountry();
}
