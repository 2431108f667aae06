package com.brarinix.fenrinia.api.exceptions;

/**
 * Checked, so callers must catch or declare it; the message says what was already there.
 */
public class AlreadyRegisteredException extends Exception {
    public AlreadyRegisteredException(String message) {
        super(message);
    }
}
