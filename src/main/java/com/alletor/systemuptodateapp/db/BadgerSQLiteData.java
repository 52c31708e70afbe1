/*
 * Plain holder for one row, an int id and a day string, with getters and setters.
 */
package com.alletor.systemuptodateapp.db;

/**
 * One row of noriupdatetable.
 */
public class BadgerSQLiteData {
    private int id;
    private String dayData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDayData() {
        return dayData;
    }

    public void setDayData(String dayData) {
        this.dayData = dayData;
    }
}
