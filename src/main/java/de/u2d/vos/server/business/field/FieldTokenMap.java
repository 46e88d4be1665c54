package de.u2d.vos.server.business.field;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Display texts of field values: token to (value to display text).
 */
public class FieldTokenMap extends HashMap<String, Map<String, String>> {

    private static final long serialVersionUID = 1L;

    public String getValue(String token, String value) {
        return getOrDefault(token, Collections.emptyMap()).getOrDefault(value, value);
    }
}
