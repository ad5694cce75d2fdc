package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyAttribute;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Root element ebicsUnsignedRequest. With FIELD access JAXB reads and writes the fields directly,
 * so logic added to getters or setters never runs while marshalling or unmarshalling. propOrder
 * writes header before body and must list the field names, so renaming a field means editing
 * propOrder as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "header", "body" })
@XmlRootElement(name = "ebicsUnsignedRequest")
public class EbicsUnsignedRequest {

    // required = true only affects schema generation and schema validation; JAXB itself does not
    // reject a request whose header is null.
    @XmlElement(required = true)
    protected Header header;

    @XmlElement(required = true)
    protected EbicsUnsignedRequest.Body body;

    // On unmarshal CollapsedStringAdapter trims the value and reduces inner whitespace runs to one
    // space, e.g. "  a   b " becomes "a b". On marshal the string is written as set, so extra
    // spaces from the setter go out unchanged.
    @XmlAttribute(name = "Version", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String version;

    // Boxed so that a missing attribute reads as null and a null value is omitted on output; a
    // primitive int would always write a number.
    @XmlAttribute(name = "Revision")
    protected Integer revision;

    /**
     * Gets the value of the header property.
     *
     * @return possible object is {@link EbicsUnsignedRequest.Header }
     *
     */
    public Header getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     *
     * @param value
     *            allowed object is {@link EbicsUnsignedRequest.Header }
     *
     */
    public void setHeader(final EbicsUnsignedRequest.Header value) {
        this.header = value;
    }

    /**
     * Gets the value of the body property.
     *
     * @return possible object is {@link EbicsUnsignedRequest.Body }
     *
     */
    public EbicsUnsignedRequest.Body getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     *
     * @param value
     *            allowed object is {@link EbicsUnsignedRequest.Body }
     *
     */
    public void setBody(final EbicsUnsignedRequest.Body value) {
        this.body = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is {@link String }
     *
     */
    public void setVersion(final String value) {
        this.version = value;
    }

    /**
     * Gets the value of the revision property.
     *
     * @return possible object is {@link Integer }
     *
     */
    public Integer getRevision() {
        return revision;
    }

    /**
     * Sets the value of the revision property.
     *
     * @param value
     *            allowed object is {@link Integer }
     *
     */
    public void setRevision(final Integer value) {
        this.revision = value;
    }

    // The empty type name makes this an anonymous type that exists only as the body of this
    // request. FIELD access and propOrder behave as on the outer class.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "dataTransfer" })
    public static class Body {

        @XmlElement(name = "DataTransfer", required = true)
        protected EbicsUnsignedRequest.Body.DataTransfer dataTransfer;

        /**
         * Gets the value of the dataTransfer property.
         *
         * @return possible object is {@link EbicsUnsignedRequest.Body.DataTransfer }
         *
         */
        public EbicsUnsignedRequest.Body.DataTransfer getDataTransfer() {
            return dataTransfer;
        }

        /**
         * Sets the value of the dataTransfer property.
         *
         * @param value
         *            allowed object is {@link EbicsUnsignedRequest.Body.DataTransfer }
         *
         */
        public void setDataTransfer(final EbicsUnsignedRequest.Body.DataTransfer value) {
            this.dataTransfer = value;
        }

        // SignatureData is written before OrderData; reordering propOrder changes the element
        // order in the output.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "signatureData", "orderData" })
        public static class DataTransfer {

            @XmlElement(name = "SignatureData", required = true)
            protected EbicsUnsignedRequest.Body.DataTransfer.SignatureData signatureData;

            @XmlElement(name = "OrderData", required = true)
            protected EbicsUnsignedRequest.Body.DataTransfer.OrderData orderData;

            /**
             * Gets the value of the signatureData property.
             *
             * @return possible object is {@link EbicsUnsignedRequest.Body.DataTransfer.SignatureData }
             *
             */
            public EbicsUnsignedRequest.Body.DataTransfer.SignatureData getSignatureData() {
                return signatureData;
            }

            /**
             * Sets the value of the signatureData property.
             *
             * @param value
             *            allowed object is {@link EbicsUnsignedRequest.Body.DataTransfer.SignatureData }
             *
             */
            public void setSignatureData(
                    final EbicsUnsignedRequest.Body.DataTransfer.SignatureData value) {
                this.signatureData = value;
            }

            /**
             * Gets the value of the orderData property.
             *
             * @return possible object is {@link EbicsUnsignedRequest.Body.DataTransfer.OrderData }
             *
             */
            public EbicsUnsignedRequest.Body.DataTransfer.OrderData getOrderData() {
                return orderData;
            }

            /**
             * Sets the value of the orderData property.
             *
             * @param value
             *            allowed object is {@link EbicsUnsignedRequest.Body.DataTransfer.OrderData }
             *
             */
            public void setOrderData(
                    final EbicsUnsignedRequest.Body.DataTransfer.OrderData value) {
                this.orderData = value;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "value" })
            public static class OrderData {

                // A byte[] text value maps to base64Binary: the field holds raw bytes and the XML
                // holds their Base64 text.
                @XmlValue
                protected byte[] value;

                // Collects every attribute on OrderData that has no typed field. The map is
                // created eagerly, so the getter never returns null and no setter is needed.
                @XmlAnyAttribute
                private Map<QName, String> otherAttributes = new HashMap<>();

                /**
                 * Gets the value of the value property.
                 *
                 */
                public byte[] getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 *
                 */
                public void setValue(final byte[] value) {
                    this.value = value;
                }

                /**
                 * Gets a map that contains attributes that aren't bound to any typed property on this class.
                 *
                 * <p>
                 * the map is keyed by the name of the attribute and the value is the string value of the attribute.
                 *
                 * the map returned by this method is live, and you can add new attribute by updating the map directly. Because of this design, there's no setter.
                 *
                 *
                 * @return always non-null
                 */
                public Map<QName, String> getOtherAttributes() {
                    return otherAttributes;
                }

            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = { "value" })
            public static class SignatureData {

                @XmlValue
                protected byte[] value;

                // As a primitive boolean, an absent attribute unmarshals as false, and the
                // attribute is always written on output, whether true or false.
                @XmlAttribute(name = "authenticate", required = true)
                protected boolean authenticate;

                /**
                 * Gets the value of the value property.
                 *
                 */
                public byte[] getValue() {
                    return value;
                }

                /**
                 * Sets the value of the value property.
                 *
                 */
                public void setValue(final byte[] value) {
                    this.value = value;
                }

                /**
                 * Gets the value of the authenticate property.
                 *
                 */
                public boolean isAuthenticate() {
                    return authenticate;
                }

                /**
                 * Sets the value of the authenticate property.
                 *
                 */
                public void setAuthenticate(final boolean value) {
                    this.authenticate = value;
                }

            }

        }

    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "_static", "mutable" })
    public static class Header {

        // The field is named _static because static is a Java keyword. The XML element stays
        // "static", and propOrder refers to the field name _static.
        @XmlElement(name = "static", required = true)
        protected UnsignedRequestStaticHeaderType _static;

        @XmlElement(required = true)
        protected EmptyMutableHeaderType mutable;

        // Primitive boolean: a missing attribute reads as false, and the attribute is always
        // written on output.
        @XmlAttribute(name = "authenticate", required = true)
        protected boolean authenticate;

        /**
         * Gets the value of the static property.
         *
         * @return possible object is {@link UnsignedRequestStaticHeaderType }
         *
         */
        public UnsignedRequestStaticHeaderType getStatic() {
            return _static;
        }

        /**
         * Sets the value of the static property.
         *
         * @param value
         *            allowed object is {@link UnsignedRequestStaticHeaderType }
         *
         */
        public void setStatic(final UnsignedRequestStaticHeaderType value) {
            this._static = value;
        }

        /**
         * Gets the value of the mutable property.
         *
         * @return possible object is {@link EmptyMutableHeaderType }
         *
         */
        public EmptyMutableHeaderType getMutable() {
            return mutable;
        }

        /**
         * Sets the value of the mutable property.
         *
         * @param value
         *            allowed object is {@link EmptyMutableHeaderType }
         *
         */
        public void setMutable(final EmptyMutableHeaderType value) {
            this.mutable = value;
        }

        /**
         * Gets the value of the authenticate property.
         *
         */
        public boolean isAuthenticate() {
            return authenticate;
        }

        /**
         * Sets the value of the authenticate property.
         *
         */
        public void setAuthenticate(final boolean value) {
            this.authenticate = value;
        }

    }

}
