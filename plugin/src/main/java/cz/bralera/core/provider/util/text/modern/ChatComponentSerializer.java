/*
 * Gives one static entry point to Adventure's JSON, legacy section-code and plain-text
 * serializers, each method just forwarding to the library's matching factory call.
 */
package cz.bralera.core.provider.util.text.modern;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

/**
 * One place to get Adventure's serializers.
 */
public class ChatComponentSerializer {

    public static GsonComponentSerializer gson() {
        return GsonComponentSerializer.gson();
    }

    public static LegacyComponentSerializer legacySection() {
        // The section sign is the code character, the same one ColorAPI.legacyToTags reads.
        return LegacyComponentSerializer.legacySection();
    }

    public static PlainTextComponentSerializer plainText() {
        return PlainTextComponentSerializer.plainText();
    }
}
