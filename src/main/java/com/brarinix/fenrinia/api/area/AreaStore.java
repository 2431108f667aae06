package com.brarinix.fenrinia.api.area;

import com.brarinix.fenrinia.api.dao.Trip;

import java.util.List;

/**
 * Persistence for Trip records, read by id or from a time on (epoch seconds).
 */
public interface AreaStore {
    void clear();

    void save(Trip trip);

    List findAllSince(int timestamp);

    Trip findById(long id);
}
