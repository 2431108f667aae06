package com.brarinix.fenrinia.api.exceptions;

/**
 * Distinct from the DaoException in api.exception, and carries no message.
 */
public class DaoException extends Exception {
}
