/*
 * Provides one shared Gson instance for websocket JSON, configured with custom type adapters.
 * Instants are written as ISO-8601 with millisecond precision and read back with Instant.parse.
 * MName is converted to and from its hyphenated wire strings. Boxed Boolean values are read from
 * "Y"/"N". The message, upload and WSS parsing paths all go through getInstance, so any adapter
 * registered here applies to every payload they read.
 */
package de.lanvetia.fis.travic.ebics.kernel.websockets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;

/**
 * JSONTransformer ist Parser für die WebSocket-Kommunikation.
 *
 */
public class JSONTransformer {

    /**
     * appendInstant(3) always prints exactly three fractional-second digits in UTC with a trailing
     * Z. The formatter is rebuilt on each call.
     */
    private static final JsonSerializer<Instant> INSTANT_SERIALIZER = new JsonSerializer<Instant>() {
        @Override
        public JsonElement serialize(final Instant src, final Type typeOfSrc, final JsonSerializationContext context) {
            final DateTimeFormatter formatter = new DateTimeFormatterBuilder().appendInstant(3).toFormatter();
            return src == null ? null : new JsonPrimitive(formatter.format(src));
        }
    };

    /**
     * Instant.parse accepts only ISO-8601 instants in UTC. Other text throws a
     * DateTimeParseException, a RuntimeException that the handlers in this package catch as a
     * parse error.
     */
    private static final JsonDeserializer<Instant> INSTANT_DESERIALIZER = new JsonDeserializer<Instant>() {
        @Override
        public Instant deserialize(final JsonElement json, final Type typeOfT,
                final JsonDeserializationContext context) {
            return json == null ? null : java.time.Instant.parse(json.getAsString());
        }
    };

    /**
     * Maps the hyphenated wire names to constants. Any unknown name yields null instead of an
     * exception, and MClass.validate then rejects the message as missing NAME.
     */
    private static final JsonDeserializer<MName> MNAME_DESERIALIZER = new JsonDeserializer<MName>() {
        @Override
        public MName deserialize(final JsonElement json, final Type typeOfSrc,
                final JsonDeserializationContext context) {
            if (json != null) {
                final String jsonString = json.getAsString();
                switch (jsonString) {
                case "EBICS-HAA":
                    return MName.EBICS_HAA;

                case "INFO":
                    return MName.INFO;

                case "EBICS-UPLOAD":
                    return MName.EBICS_UPLOAD;

                case "EBICS-REPORT":
                    return MName.EBICS_REPORT;

                default:
                    return null;
                }
            }
            return null;
        }
    };

    /**
     * Inverse of the deserializer above: writes MName.getValue, so for example EBICS_UPLOAD
     * becomes "EBICS-UPLOAD".
     */
    private static final JsonSerializer<MName> MNAME_SERIALIZER = new JsonSerializer<MName>() {
        @Override
        public JsonElement serialize(final MName src, final Type typeOfSrc, final JsonSerializationContext context) {
            return new JsonPrimitive(src.getValue());
        }
    };

    /**
     * Registered for Boolean.class, so it applies to every boxed Boolean field in any class parsed
     * here. "Y" gives TRUE, "N" gives FALSE, and any other text, including "true", gives null.
     * Primitive boolean fields are not affected.
     */
    private static final JsonDeserializer<Boolean> OTT_DESERIALIZER = new JsonDeserializer<Boolean>() {
        @Override
        public Boolean deserialize(final JsonElement json, final Type typeOfSrc,
                final JsonDeserializationContext context) {
            if (json != null) {
                final String jsonString = json.getAsString();
                if (jsonString.equals("N")) {
                    return Boolean.FALSE;
                } else if (jsonString.equals("Y")) {
                    return Boolean.TRUE;
                } else {
                    return null;
                }
            }
            return null;
        }
    };

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static JSONTransformer transformer;
    /**
     * disableHtmlEscaping leaves characters such as <, > and = literal in serialized output
     * instead of writing them as unicode escapes.
     */
    private static final GsonBuilder BUILDER = new GsonBuilder().registerTypeAdapter(Instant.class, INSTANT_SERIALIZER)
            .registerTypeAdapter(Instant.class, INSTANT_DESERIALIZER).registerTypeAdapter(MName.class,
                    MNAME_DESERIALIZER).registerTypeAdapter(MName.class, MNAME_SERIALIZER).registerTypeAdapter(
                            Boolean.class, OTT_DESERIALIZER).disableHtmlEscaping();

    private final Gson gson;

    private JSONTransformer() {
        gson = BUILDER.create();
    }

    /**
     * Synchronization ensures that concurrent first calls create only one instance.
     */
    public static synchronized JSONTransformer getInstance() {
        if (transformer == null) {
            transformer = new JSONTransformer();
        }
        return transformer;
    }

    public final String serializeString(final Object payload) {
        return this.gson.toJson(payload);
    }

    /**
     * Gson returns null for empty input rather than throwing, so callers check the result for
     * null. Malformed JSON surfaces as a RuntimeException.
     */
    public final <T> T deserialize(final String payload, final Class<T> classOfType) {
        return this.gson.fromJson(payload, classOfType);
    }
}
