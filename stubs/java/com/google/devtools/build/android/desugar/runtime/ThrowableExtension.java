// Stand-in for the desugar runtime's ThrowableExtension (not served by any registry): the one
// member the app calls, printing the stack trace as Throwable itself does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
