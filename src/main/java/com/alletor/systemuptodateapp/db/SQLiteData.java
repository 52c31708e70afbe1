/*
 * Plain holder for an int id and a package name; ScanActivity sets only the package name before
 * addGroup.
 */
package com.alletor.systemuptodateapp.db;

/**
 * One row of sphere_update_table: a package that has an update.
 */
public class SQLiteData {
    private int id;
    private String pkName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }
}
