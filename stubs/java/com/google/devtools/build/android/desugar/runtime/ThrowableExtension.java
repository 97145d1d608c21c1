// Stand-in for the desugar runtime's ThrowableExtension (not on Maven Central): only what this app calls.
package com.google.devtools.build.android.desugar.runtime;

/**
 * Throwable helper: prints the stack trace.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
