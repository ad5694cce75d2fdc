package de.lanvetia.fis.travic.ebics.kernel.api.model;

/**
 * Steps of an upload.
 */
public enum UploadStep {

  /**
   * Declared in upload order; reordering changes ordinal() and compareTo results.
   */
  BEFORE_LAST_SEGMENT,

  LAST_SEGMENT,

  REPORT
};
