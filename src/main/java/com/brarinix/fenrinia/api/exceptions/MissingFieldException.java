package com.brarinix.fenrinia.api.exceptions;

/**
 * Checked, so callers must catch or declare it; the message names what was missing.
 */
public class MissingFieldException extends Exception {
    public MissingFieldException(String message) {
        super(message);
    }
}
