package com.brarinix.fenrinia.api.dao;

import android.content.Context;

public final class MonitoringDao extends BaseDao {

    /**
     * Sets neither tableName nor contentUri, unlike the other DAOs here.
     */
    MonitoringDao(Context context) {
        super(context);
    }
}
