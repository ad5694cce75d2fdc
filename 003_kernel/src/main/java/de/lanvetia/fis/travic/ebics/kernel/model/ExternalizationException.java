/*
 * Signals a failure while persisting or restoring state. For example, FileDataSource wraps a
 * PersistException in it. Each constructor passes its message and/or cause on to
 * TechnicalException.
 */
package de.lanvetia.fis.travic.ebics.kernel.model;

import de.lanvetia.fis.travic.ebics.common.exceptions.TechnicalException;

/**
 * Bezeichnet einen Fehler bei der (De-)Persistierung.
 */
public class ExternalizationException extends TechnicalException {

   private static final long serialVersionUID = -5616809430322717488L;

   public ExternalizationException (String message) {
      super(message);
   }

   public ExternalizationException (Throwable cause) {
      super(cause);
   }

   public ExternalizationException (String message, Throwable cause) {
      super(message, cause);
   }
}
