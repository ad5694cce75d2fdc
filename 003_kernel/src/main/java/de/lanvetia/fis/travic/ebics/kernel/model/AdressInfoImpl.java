package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.kernel.api.model.AdressInfo;

/**
 * Holds an address.
 */
public final class AdressInfoImpl implements AdressInfo {

    /**
     * All six fields may be null. equals() and hashCode() treat null as a value equal only to
     * null.
     */
    private String name;
    private String street;
    private String postCode;
    private String city;
    private String region;
    private String country;

    public AdressInfoImpl() {
    }

    public AdressInfoImpl(
            final String name,
            final String street,
            final String postCode,
            final String city,
            final String region,
            final String country) {

        // The constructor goes through the setters. They only assign, so the call order has no
        // effect.
        setName(name);
        setStreet(street);
        setPostCode(postCode);
        setCity(city);
        setRegion(region);
        setCountry(country);
    }

    /**
     * Returns the name associated with this Address.
     * 
     * @return the name associated with this Address.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Returns the street associated with this Address.
     * 
     * @return the street associated with this Address.
     */
    public final String getStreet() {
        return this.street;
    }

    /**
     * Returns the post code associated with this Address.
     * 
     * @return the post code associated with this Address.
     */
    public final String getPostCode() {
        return this.postCode;
    }

    /**
     * Returns the city associated with this Address.
     * 
     * @return the city associated with this Address.
     */
    public final String getCity() {
        return this.city;
    }

    /**
     * Returns the region associated with this Address.
     * 
     * @return the region associated with this Address.
     */
    public final String getRegion() {
        return this.region;
    }

    /**
     * Returns the country associated with this Address.
     * 
     * @return the country associated with this Address.
     */
    public final String getCountry() {
        return this.country;
    }

    /**
     * Sets the city of this address.
     * 
     * @param city the city.
     */
    public final void setCity(final String city) {
        this.city = city;
    }

    /**
     * Sets the country of this address.
     * 
     * @param country the country.
     */
    public final void setCountry(final String country) {
        this.country = country;
    }

    /**
     * Sets the name of this address.
     * 
     * @param name the name.
     */
    public final void setName(final String name) {
        this.name = name;
    }

    /**
     * Sets the postCode of this address.
     * 
     * @param postCode the postCode.
     */

    public final void setPostCode(final String postCode) {
        this.postCode = postCode;
    }

    /**
     * Sets the region of this address.
     * 
     * @param region the region.
     */
    public final void setRegion(final String region) {
        this.region = region;
    }

    /**
     * Sets the street of this address.
     * 
     * @param street the street.
     */
    public final void setStreet(final String street) {
        this.street = street;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdressInfoImpl that = (AdressInfoImpl) o;

        // Each helper returns true when both values are null or equal, and false otherwise.
        if (!isCityEqual(that.city)) return false;
        if (!isCountryEqual(that.country)) return false;
        if (!isNameEqual(that.name)) return false;
        if (!isCodeEqual(that.postCode)) return false;
        if (!isRegionEqual(that.region)) return false;
        // street uses the same null-safe rule, written inline.
        if (street != null ? !street.equals(that.street) : that.street != null) return false;

        return true;
    }

    private boolean isRegionEqual(String thatRegion) {
        // The double negation reduces to: both null, or region.equals(thatRegion).
        return !(region != null ? !region.equals(thatRegion) : thatRegion != null);
    }

    private boolean isCodeEqual(String thatCode) {
        return !(postCode != null ? !postCode.equals(thatCode) : thatCode != null);
    }

    private boolean isNameEqual(String thatName) {
        return !(name != null ? !name.equals(thatName) : thatName != null);
    }

    private boolean isCountryEqual(String thatCountry) {
        return !(country != null ? !country.equals(thatCountry) : thatCountry != null);
    }

    private boolean isCityEqual(String thatCity) {
        return !(city != null ? !city.equals(thatCity) : thatCity != null);
    }

    @Override
    public int hashCode() {
        // All six fields are folded in declaration order with multiplier 29 and 0 for null,
        // consistent with equals(). For example, only name "a" set (hash 97) gives 97 * 29^5 =
        // 1989581453.
        int result = (name != null ? name.hashCode() : 0);
        result = 29 * result + (street != null ? street.hashCode() : 0);
        result = 29 * result + (postCode != null ? postCode.hashCode() : 0);
        result = 29 * result + (city != null ? city.hashCode() : 0);
        result = 29 * result + (region != null ? region.hashCode() : 0);
        result = 29 * result + (country != null ? country.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // city prints first rather than in declaration order. A null field prints as 'null' inside
        // quotes.
        return "AdressInfoImpl{\n" +
                "city: '" + city + '\'' +
                "\nname: '" + name + '\'' +
                "\nstreet: '" + street + '\'' +
                "\npostCode: '" + postCode + '\'' +
                "\nregion: '" + region + '\'' +
                "\ncountry: '" + country + "'}";
    }
}
