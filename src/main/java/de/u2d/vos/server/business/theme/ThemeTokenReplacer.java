package de.u2d.vos.server.business.theme;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThemeTokenReplacer {

    private static final Pattern TOKEN = Pattern.compile("\\$\\{([^}]*)\\}");

    private ThemeTokenReplacer() {
    }

    /**
     * Each ${key} in the style becomes its value; unknown tokens stay as written.
     */
    public static String replace(String style, Map<String, String> valuesByKey) {
        return TOKEN.matcher(style).replaceAll(m -> Matcher.quoteReplacement(valuesByKey.getOrDefault(m.group(1), m.group())));
    }
}
