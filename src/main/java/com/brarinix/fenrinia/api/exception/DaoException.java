package com.brarinix.fenrinia.api.exception;

/**
 * Distinct from the DaoException in api.exceptions; the import decides which one a caller catches.
 */
public class DaoException extends Exception {
    public DaoException() {
        super();
    }

    public DaoException(String message) {
        super(message);
    }
}
