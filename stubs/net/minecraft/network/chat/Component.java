// Stand-in for Minecraft: chat text, literal or translated through the en_us.json of each mod on
// the classpath (found by its META-INF/neoforge.mods.toml).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The text, with a translation key resolved and its %s / %d filled; an unknown key shows as itself. */
    public String getString() {
        if (args == null) {
            return text;
        }
        String pattern = language().getOrDefault(text, text);
        Object[] values = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            // String.format also fills %d and other Java conversions, while Minecraft's
            // translations take only %s, %n$s and %%.
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() {
        // Gives the resolved text, where Minecraft's toString describes the component's structure
        // instead.
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = Component.class.getClassLoader();
            Pattern modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
            try {
                for (URL toml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                    Matcher m = modId.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) {
                        try (InputStream lang = loader.getResourceAsStream("assets/" + m.group(1) + "/lang/en_us.json")) {
                            if (lang != null) {
                                new Gson().fromJson(new InputStreamReader(lang, StandardCharsets.UTF_8), JsonObject.class)
                                        .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
        return language;
    }
}
