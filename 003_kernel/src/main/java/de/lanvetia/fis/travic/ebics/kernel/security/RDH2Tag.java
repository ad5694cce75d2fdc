/*
 * Registry of the known two-character tags, each kept as one shared constant. Each constant's
 * constructor registers itself in a static map keyed by its name. getTag maps two raw ISO-8859-1
 * bytes back to that constant, and toByteArray encodes the other way. The map must be declared
 * before the constants, because static initialisers run in source order and the map would
 * otherwise still be null when the first constructor runs.
 */
package de.lanvetia.fis.travic.ebics.kernel.security;

import de.lanvetia.fis.travic.ebics.common.message.Message;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Beschreibung eines Tags, das vorkommen kann.
 * 
 */
public final class RDH2Tag {

    private static final Map<String, RDH2Tag> tags = new HashMap<>();

    public static final RDH2Tag TAG_VN = new RDH2Tag("VN");

    public static final RDH2Tag TAG_KV = new RDH2Tag("KV");

    public static final RDH2Tag TAG_OES = new RDH2Tag("\u00d6S");

    public static final RDH2Tag TAG_RD = new RDH2Tag("RD");

    public static final RDH2Tag TAG_DM = new RDH2Tag("DM");

    public static final RDH2Tag TAG_KD = new RDH2Tag("KD");

    public static final RDH2Tag TAG_SE = new RDH2Tag("SE");

    private final String name;

    private RDH2Tag(final String name) {
        this.name = name;
        tags.put(name, this);
    }

    public byte[] toByteArray() {
        return name.getBytes(StandardCharsets.ISO_8859_1);
    }

    public static RDH2Tag getTag(final byte[] name) {
        if (name.length != 2) {
            throw new IllegalArgumentException(Message.get("L_NGE_DES_TAGS_2"));
        }

        String defined = new String(name, StandardCharsets.ISO_8859_1);

        if (!tags.containsKey(defined)) {
            // Integer.toHexString receives a sign-extended byte, so a byte of 0xD6 appears as
            // "ffffffd6" in the message.
            throw new IllegalArgumentException(Message.get("UNBEKANNTES_TAG_0X_0_0X_1_2",
                new Object[] {Integer.toHexString(name[0]), Integer.toHexString(name[1]), defined}));
        }

        return tags.get(defined);
    }

    @Override
    public String toString() {
        return name;
    }

}
