/*
 * Builds a string-to-string map from a participant: the id, "event-id" and "barcode" entries plus
 * one entry per token/value pair. When a FieldTokenMap is set, build rewrites every value through
 * it, keyed by its token. setParticipant must be called before build, and setFieldTokenMap at any
 * point before build.
 */
package de.u2d.vos.server.ventari;

import de.u2d.vos.server.business.field.FieldTokenMap;
import de.u2d.vos.server.ventari.dto.Participant;

import java.util.HashMap;
import java.util.Set;

/**
 * Value Map for Ventari values.
 * Key and Value has value of type
 * String
 * Creates from {@link Participant}
 * Uses {@link FieldTokenMap} to parse field value.
 */
public class ParticipantValueMap extends HashMap<String, String> {

    private static final long serialVersionUID = 2L;

    public static final class Builder {

        private FieldTokenMap fieldTokenMap;
        private ParticipantValueMap valueMap;

        /**
         * The map is created eagerly and returned by build itself rather than as a copy, so a
         * second build call passes the values through the FieldTokenMap again.
         */
        public Builder() {
            valueMap = new ParticipantValueMap();
        }

        public Builder setFieldTokenMap(FieldTokenMap fieldTokenMap) {
            this.fieldTokenMap = fieldTokenMap;
            return this;
        }

        public Builder setParticipant(Participant participant) {
            this.valueMap.put("id", String.valueOf(participant.getId()));
            this.valueMap.put("event-id", String.valueOf(participant.getEventId()));
            this.valueMap.put("barcode", participant.getBarcode());
            // Token values are stored after the fixed keys, so a token named "id", "event-id" or
            // "barcode" overwrites the fixed entry.
            participant.getValues().getValues().forEach(tv -> {
                this.valueMap.put(tv.getToken(), tv.getValue());
            });
            return this;
        }

        public ParticipantValueMap build() {
            // Without a FieldTokenMap the raw participant values are returned unchanged.
            if (this.fieldTokenMap == null) {
                return this.valueMap;
            }
            Set<String> tokens = this.valueMap.keySet();
            // Putting to keys that already exist does not change the HashMap's structure, so
            // replacing values while iterating keySet is allowed.
            for (String tk : tokens) {
                this.valueMap.put(tk, fieldTokenMap.getValue(tk, this.valueMap.get(tk)));
            }
            return this.valueMap;
        }


    }

    /**
     * Private so that instances can only come from the Builder.
     */
    private ParticipantValueMap() {
    }



}
