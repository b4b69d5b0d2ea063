/*
 * Gives one lazily created DatabaseManager that is built on the first getInstance call and
 * returned by later calls.
 */
package com.tormevex.radio.database;

public class SharedDatabaseManager extends DatabaseManager {
    private static SharedDatabaseManager instance;

    private SharedDatabaseManager() {
        super();
    }

    public static SharedDatabaseManager getInstance() {
        if (instance == null) {
            instance = new SharedDatabaseManager();
        }
        return instance;
    }
}
