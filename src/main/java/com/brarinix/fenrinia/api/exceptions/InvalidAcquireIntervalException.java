package com.brarinix.fenrinia.api.exceptions;

/**
 * Has no message constructor; the type alone says what went wrong.
 */
public class InvalidAcquireIntervalException extends Exception {
}
