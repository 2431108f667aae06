package com.brarinix.fenrinia.api.area;

import com.brarinix.fenrinia.api.dao.Trip;

import java.util.List;

/**
 * Persistence for Trip records, read by id or by queue type.
 */
public interface AreaStore {
    void clear();

    void save(Trip trip);

    List findAllByType(int fromQueue);

    Trip findById(long id);
}
