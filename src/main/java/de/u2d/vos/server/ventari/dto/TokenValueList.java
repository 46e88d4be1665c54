package de.u2d.vos.server.ventari.dto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Field values of a participant, one per token; sent to and read from Ventari as a JSON array.
 */
public class TokenValueList extends ArrayList<TokenValue> {

    private static final long serialVersionUID = 1L;

    public Optional<TokenValue> get(String token) {
        return stream().filter(tv -> tv.getToken().equals(token)).findFirst();
    }

    public void removeVal(String token) {
        removeIf(tv -> tv.getToken().equals(token));
    }

    public List<TokenValue> getValues() {
        return this;
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        forEach(tv -> map.put(tv.getToken(), tv.getValue()));
        return map;
    }
}
