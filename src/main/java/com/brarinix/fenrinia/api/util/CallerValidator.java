package com.brarinix.fenrinia.api.util;

/**
 * Guards the api entry points (DaoProvider, HttpRequestFactory): the calling class must belong to
 * the api layer. The package passed in is the callee's own; its callers sit in sibling packages,
 * so the check is on the common "com.brarinix.fenrinia.api" root.
 */
public final class CallerValidator {
    private static final String apiPackage = "com.brarinix.fenrinia.api";

    public static void assertCalledFrom(String packageName) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 this method, 2 the guarded method, 3 its caller
        if (stack.length > 3 && !stack[3].getClassName().startsWith(apiPackage)) {
            throw new SecurityException(stack[3].getClassName() + " may not call " + packageName);
        }
    }
}
