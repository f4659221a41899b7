// Stand-in for the Batch SDK's unlocked feature, as listed by a successful restore; the licence
// server here restores nothing, so none is ever made.
package com.batch.android;

public final class Feature {

    private Feature() {
    }
}
