/*
 * Checked exception whose no-argument constructor uses the class name as its message, while the
 * other constructors pass the message and cause straight to Exception.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.model;

public class HACParsingCancelException extends Exception
{
		public HACParsingCancelException()
		{
				super("HACParsingCancelException");
		}

		public HACParsingCancelException(String message, Throwable cause)
		{
				super(message, cause);
		}

		public HACParsingCancelException(String message)
		{
				super(message);
		}

}
