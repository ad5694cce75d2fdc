package de.lanvetia.fis.travic.ebics.common.xmlh004;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * All Parameter entries are written before FileFormat, as propOrder fixes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FULOrderParamsType", propOrder = { "parameters", "fileFormat" })
public class FULOrderParamsType {

    // Optional repeating element. Each list entry becomes its own Parameter element, and an empty
    // list writes none.
    @XmlElement(name = "Parameter")
    protected List<Parameter> parameters;

    // required is not enforced by JAXB; a null value only fails under schema validation.
    @XmlElement(name = "FileFormat", required = true)
    protected FileFormatType fileFormat;

    /**
     * Gets the value of the parameters property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the parameters property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getParameters().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list {@link Parameter }
     *
     *
     */
    public List<Parameter> getParameters() {
        // Created lazily, so the getter never returns null. Callers change the live list directly
        // because there is no setter.
        if (parameters == null) {
            parameters = new ArrayList<>();
        }
        return this.parameters;
    }

    /**
     * Gets the value of the fileFormat property.
     *
     * @return possible object is {@link FileFormatType }
     *
     */
    public FileFormatType getFileFormat() {
        return fileFormat;
    }

    /**
     * Sets the value of the fileFormat property.
     *
     * @param value
     *            allowed object is {@link FileFormatType }
     *
     */
    public void setFileFormat(final FileFormatType value) {
        this.fileFormat = value;
    }

}
