package com.brarinix.fenrinia.api.dao;

/**
 * Base of every record the DAOs read and write.
 */
public class BaseRecord {
}
