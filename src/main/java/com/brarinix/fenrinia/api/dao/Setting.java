/*
 * Plain holder for one row of the settings table: its record id, key and value.
 */
package com.brarinix.fenrinia.api.dao;

public class Setting extends BaseRecord {
    /**
     * 0 means not stored yet; BaseDao.save inserts for ids of 0 or less, and SettingDao.fromCursor
     * fills this from _id.
     */
    private long   recordId    = 0;
    private String recordKey   = null;
    private String recordValue = null;

    public long getId() {
        return recordId;
    }

    public void setId(long recordId) {
        this.recordId = recordId;
    }

    public String getKey() {
        return recordKey;
    }

    public void setKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public String getValue() {
        return recordValue;
    }

    public void setValue(String recordValue) {
        this.recordValue = recordValue;
    }
}
