/*
 * Stand-in for LitePal's LitePalDB (org.litepal), which no registry serves: names one database.
 */
package org.litepal;

public class LitePalDB {
    static final String DEFAULT_NAME = "litepal";
    private final String dbName;

    public LitePalDB(String dbName) {
        this.dbName = dbName;
    }

    /** A database named {@code dbName}, holding the same tables as the default one. */
    public static LitePalDB fromDefault(String dbName) {
        return new LitePalDB(dbName);
    }

    public String getDbName() {
        return dbName;
    }
}
