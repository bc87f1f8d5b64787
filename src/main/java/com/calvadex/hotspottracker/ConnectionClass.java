package com.calvadex.hotspottracker;

import android.util.Log;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * JDBC connection to the head-office PostgreSQL server. Its address, database, user and password
 * are the system properties hotspot.server.address, hotspot.server.database, hotspot.server.user
 * and hotspot.server.password; by default they point at this machine.
 */
public class ConnectionClass {

    /**
     * Returns null when the server cannot be reached; the callers report that as "Error in
     * connection with the server".
     */
    public Connection CONN() {
        String url = "jdbc:postgresql://" + System.getProperty("hotspot.server.address", "localhost:5432")
                + "/" + System.getProperty("hotspot.server.database", "hotspottracker");
        try {
            // Loading the driver class registers it, so DriverManager can serve the
            // jdbc:postgresql URL.
            Class.forName("org.postgresql.Driver");
            return DriverManager.getConnection(url, System.getProperty("hotspot.server.user", "hotspot"),
                    System.getProperty("hotspot.server.password", "hotspot"));
        } catch (Exception e) {
            // Any failure, from a missing driver to an unreachable server, returns null rather
            // than throwing, so every caller must check for null.
            Log.e("ConnectionClass", "No connection to " + url, e);
            return null;
        }
    }
}
