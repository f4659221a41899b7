// Stand-in for the Batch SDK's reason for a failed redeem or restore.
package com.batch.android;

public enum FailReason {
    /** The licence server refused: it is the only answer it gives here. */
    REFUSED
}
