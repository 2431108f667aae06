package com.brarinix.fenrinia.api.dao;

/**
 * Key/value record with a row id. An id of 0 means not stored yet, which BaseDao.save treats as an
 * insert.
 */
class BaseRecord2 extends BaseRecord {
    private long   recordId    = 0;
    private String recordKey   = null;
    private String recordValue = null;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public String getRecordValue() {
        return recordValue;
    }

    public void setRecordValue(String recordValue) {
        this.recordValue = recordValue;
    }
}
