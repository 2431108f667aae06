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
        // The frames above this method's are the guarded method, then its caller.
        int i = 0;
        // Searched by class name because the frames before this one differ between platforms. If
        // none matches, or the stack is too short, no check is made.
        while (i < stack.length && !stack[i].getClassName().equals(CallerValidator.class.getName())) {
            i++;
        }
        if (i + 2 < stack.length && !stack[i + 2].getClassName().startsWith(apiPackage)) {
            throw new SecurityException(stack[i + 2].getClassName() + " may not call " + packageName);
        }
    }
}
