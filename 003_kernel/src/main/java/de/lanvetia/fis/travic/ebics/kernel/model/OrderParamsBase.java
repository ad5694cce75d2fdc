/*
 * Empty abstract base type that order parameter classes can extend.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

public abstract class OrderParamsBase {}
