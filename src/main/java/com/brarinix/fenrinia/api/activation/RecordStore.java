/*
 * Contract to clear, save and look up Activation records by name.
 */
package com.brarinix.fenrinia.api.activation;

import com.brarinix.fenrinia.api.dao.Activation;

public interface RecordStore {

    void clear();
    void save(Activation act);

    Activation findByName(String name);
}
