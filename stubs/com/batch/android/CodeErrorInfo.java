// Stand-in for the Batch SDK's details on a refused code; the callers only pass it along.
package com.batch.android;

public final class CodeErrorInfo {

    CodeErrorInfo() {
    }
}
