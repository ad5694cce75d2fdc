package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Binding for HVZOrderParamsType. It holds only a list of ServiceFilter elements plus wildcard
 * elements kept as DOM.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HVZOrderParamsType", propOrder = { "serviceFilters", "anies" })
public class HVZOrderParamsType
{

  // An empty list writes no ServiceFilter elements, which the XML cannot tell apart from an absent
  // list.
  @XmlElement(name = "ServiceFilter")
  protected List<ServiceType> serviceFilters;
  @XmlAnyElement
  protected List<Element> anies;

  /**
   * Gets the value of the serviceFilters property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the serviceFilters property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getServiceFilters().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link ServiceType }
   */
  public List<ServiceType> getServiceFilters()
  {
    // Created lazily so the getter never returns null. Filters are added through the returned
    // list.
    if (serviceFilters == null)
    {
      serviceFilters = new ArrayList<ServiceType>();
    }
    return this.serviceFilters;
  }

  /**
   * Gets the value of the anies property.
   * <p>
   * This accessor method returns a reference to the live list,
   * not a snapshot. Therefore any modification you make to the
   * returned list will be present inside the JAXB object.
   * This is why there is not a <CODE>set</CODE> method for the anies property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAnies().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link org.w3c.dom.Element }
   * {@link Object }
   */
  public List<Element> getAnies()
  {
    // Lazy like getServiceFilters. Entries are written after all ServiceFilter elements.
    if (anies == null)
    {
      anies = new ArrayList<Element>();
    }
    return this.anies;
  }

}
