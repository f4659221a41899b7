// Stand-in for the analytics SDK's hit builders: a hit is a map of its fields, with "hitType"
// set to "event" or "screenview".
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HitBuilders {

    private HitBuilders() {
    }

    public static final class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        public EventBuilder() {
            hit.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        /** Stored under "dimension" followed by the index, e.g. "dimension3". */
        public EventBuilder setCustomDimension(int index, String dimension) {
            hit.put("dimension" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(hit);
        }
    }

    public static final class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new LinkedHashMap<String, String>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
