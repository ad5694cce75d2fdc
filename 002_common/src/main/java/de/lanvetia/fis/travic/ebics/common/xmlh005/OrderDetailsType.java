package de.lanvetia.fis.travic.ebics.common.xmlh005;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Listing of all child types
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderDetailsType", propOrder = { "adminOrderType" })
@XmlSeeAlso({ UnsecuredReqOrderDetailsType.class, NoPubKeyDigestsReqOrderDetailsType.class,
    UnsignedReqOrderDetailsType.class })
public class OrderDetailsType
{

  // The only field in the base type, inherited by the subclasses listed in @XmlSeeAlso. Listing
  // them there makes a context built from this class know them too. It is collapsed on read and
  // required, but not checked without a Schema.
  @XmlElement(name = "AdminOrderType", required = true)
  @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
  @XmlSchemaType(name = "token")
  protected String adminOrderType;

  /**
   * Obtient la propriété adminOrderType.
   *
   * @return possible object is {@link String }
   */
  public String getAdminOrderType()
  {
    return adminOrderType;
  }

  /**
   * Définit la valeur de la propriété adminOrderType.
   *
   * @param value
   *          allowed object is {@link String }
   */
  public void setAdminOrderType(String value)
  {
    this.adminOrderType = value;
  }

}
