// Stand-in for the Batch SDK's offer: what a redeemed code grants, with its extra parameters.
// The licence server here grants nothing, so nothing in this package ever makes one.
package com.batch.android;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Offer {

    private final Map<String, String> additionalParameters;

    Offer(Map<String, String> additionalParameters) {
        this.additionalParameters =
                Collections.unmodifiableMap(new HashMap<String, String>(additionalParameters));
    }

    public Map<String, String> getOfferAdditionalParameters() {
        return additionalParameters;
    }
}
