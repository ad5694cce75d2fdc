package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Markierungsschnittstelle für RDH-2-Datenträger.
 */
public interface RDH2Disk
{
}
