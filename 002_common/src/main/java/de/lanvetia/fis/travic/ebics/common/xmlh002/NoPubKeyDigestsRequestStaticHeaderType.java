package de.lanvetia.fis.travic.ebics.common.xmlh002;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Static header part for requests without public key digests.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NoPubKeyDigestsRequestStaticHeaderType")
public class NoPubKeyDigestsRequestStaticHeaderType extends StaticHeaderBaseType {
}
