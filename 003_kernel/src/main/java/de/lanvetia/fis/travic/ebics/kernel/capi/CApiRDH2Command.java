package de.lanvetia.fis.travic.ebics.kernel.capi;

import de.lanvetia.fis.travic.ebics.common.exceptions.CallbackCancelException;
import de.lanvetia.fis.travic.ebics.common.message.Message;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsSecurityException;
import de.lanvetia.fis.travic.ebics.kernel.api.exceptions.EbicsTechnicalException;
import de.lanvetia.fis.travic.ebics.kernel.api.main.RDH2Access;
import de.lanvetia.fis.travic.ebics.kernel.api.model.SecureCallback;
import de.lanvetia.fis.travic.ebics.kernel.security.InternalException;
import de.lanvetia.fis.travic.ebics.kernel.security.PasswordLengthException;
import de.lanvetia.fis.travic.ebics.kernel.security.WrongPinException;

/**
 * Base Class for executing a command with the Access class and a callback.
 * If you need to execute a command on the RDH2Access, extend this class (executeRDH2())
 */
abstract class CApiRDH2Command extends CApiCommand {
	/**
	 * One callback instance is kept for all attempts, so the retry flag set in execute survives
	 * into the next RDH2Access.
	 */
	private final CApiRDH2Callback callback;
	private final String filename;

	public CApiRDH2Command(final String filename, final long pinCallback, final long statusCallback, final long mediaCallback,
			final long context) {
		this.callback = new CApiRDH2Callback(pinCallback, statusCallback, mediaCallback, context);
		this.filename = filename;
	}

	@Override
	public void execute() throws EbicsTechnicalException {
		// Each attempt opens a fresh RDH2Access. There is no attempt counter. The loop ends on
		// success, on any non-retryable exception, or when a callback throws, for example
		// CallbackCancelException from mediaCallback.
		while (true) {
			try {
				RDH2Access access = new RDH2Access(filename, callback);
				executeRDH2(access);
				break;
			} catch (EbicsSecurityException e) {
				final Throwable cause = e.getCause();
				// Only the cause is inspected. A wrong PIN or a password-length failure marks the
				// callback for retry; any other security failure is rethrown unchanged.
				if (cause instanceof PasswordLengthException || cause instanceof WrongPinException) {
					callback.retry();
				} else {
					throw e;
				}
			}
		}
	}

	/**
	 * Called by execute with a new RDH2Access instance.
	 * @param access the access layer
	 * @throws EbicsTechnicalException if the command fails
	 */
	public abstract void executeRDH2(RDH2Access access) throws EbicsTechnicalException;

	/**
	 * Auxilary class to wrap a callback struct from the DLL and call the function pointers via native methods.
	 */
	static final class CApiRDH2Callback implements SecureCallback {

		private final long pinCallback;
		private final long statusCallback;
		private final long mediaCallback;
		private final long context;
		/**
		 * Set by retry(). Cleared by the next mapState call, whichever callback makes it.
		 */
		private boolean retry = false;

		/**
		 * 
		 * @param pinCallback
		 *            method pointer
		 * @param statusCallback
		 *            method pointer
		 * @param mediaCallback
		 *            method pointer
		 * @param context
		 *            to be passed to the callback
		 */
		public CApiRDH2Callback(final long pinCallback, final long statusCallback, final long mediaCallback, final long context) {
			this.pinCallback = pinCallback;
			this.statusCallback = statusCallback;
			this.mediaCallback = mediaCallback;
			this.context = context;
		}

		@Override
		public void statusCallback(final long state) {
			// The state is forwarded unmapped, together with the caller's context.
			NativeCallbacks.statusCallback(statusCallback, state, context);
		}

		@Override
		public void mediaCallback(final long mediaPinState) {
			// A nonzero return from the native media callback means the user cancelled. The
			// exception text carries the mapped state.
			final int state = mapState(mediaPinState);
			if (NativeCallbacks.mediaCallback(mediaCallback, state, context) != 0)
				throw new CallbackCancelException(Message.get("BENUTZER_HAT_DEN_AUFRUF_DES_ME", Integer.toString(state)));
		}

		/** {@inheritDoc} */
		@Override
		public byte[] securePinCallback(long mediaPinState) {
			// mediaCallback calls mapState, which clears retry, so the pin callback below then
			// receives the unmapped state.
			if( retry ) {
				mediaCallback(mediaPinState);
			}
			return NativeCallbacks.pinCallback(pinCallback, mapState(mediaPinState), context);
		}

		/** {@inheritDoc} */
		@Override
		public String pinCallback(long mediaPinState) {
			// Only the byte[] variant securePinCallback is supported through this wrapper.
			throw new InternalException("Called deprecated pinCallback");
		}

		/**
		 * The long is narrowed to its low 32 bits. While retry is set, 0→1, 3→2, 4→5 and 6→2;
		 * other values pass through. Only the first state after a retry is remapped.
		 */
		private int mapState(final long state) {
			int mapped = (int) state;
			if (retry) {
				//map the "Retry" states to the new ones
				switch (mapped) {
				case MEDIA_PIN_ENTER:
					mapped = MEDIA_PIN_REENTER;
					break;
				case MEDIA_NEWPIN_ENTER:
					mapped = MEDIA_NEWPIN_REENTER;
					break;
				case MEDIA_PIN_ENTER_DIGITAL_PIN:
					mapped = MEDIA_PIN_REENTER_DIGITAL_PIN;
					break;
				case MEDIA_NEWPIN_ENTER_DIGITAL_PIN:
					mapped = MEDIA_NEWPIN_REENTER;
					break;
				}
				retry = false;
			}
			return mapped;
		}

		public void retry() {
			retry = true;
		}

	}
}
