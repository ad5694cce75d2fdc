/*
 * Answers PIN prompts in tests, either with the given PINs one per prompt in order or with one
 * fixed PIN for every prompt.
 */
package de.lanvetia.fis.travic.ebics.kernel.api.main.media;

import de.lanvetia.fis.travic.ebics.kernel.api.model.SecurityCallback;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The user at the PIN prompt: answers each pinCallback with the next of the given PINs, then cancels (null), or
 * always with the same PIN.
 */
final class PinPad implements SecurityCallback {

    /**
     * Emptied front to back by pinCallback, one PIN per prompt.
     */
    private final Deque<String> pins = new ArrayDeque<>();

    /**
     * When set by always, it takes precedence and the queue is never read.
     */
    private String always;

    PinPad(String... pins) {
        this.pins.addAll(Arrays.asList(pins));
    }

    static PinPad always(String pin) {
        PinPad pad = new PinPad();
        pad.always = pin;
        return pad;
    }

    @Override
    public void statusCallback(long status) {
    }

    @Override
    public void mediaCallback(long medium) {
    }

    @Override
    public String pinCallback(long medium) {
        // For example, new PinPad("a", "b") answers a, then b, then null from then on, while
        // always("a") answers a every time.
        return always != null ? always : pins.poll();
    }
}
