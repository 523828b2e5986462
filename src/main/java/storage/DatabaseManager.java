package storage;

import analytics.DatabaseHelper;

/** Holds the store's settings cache and saves the user's token in it. */
public class DatabaseManager {

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    public DatabaseHelper helper;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void saveToken(String token) {
        helper.setEntry("user_auth_token_id", token);
    }
}
