// Stand-in for the ActiveAndroid library: only the members that this app calls.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Opens the database named by the manifest's meta-data AA_DB_NAME and AA_DB_VERSION. On creation
 * it makes a table for each model listed in AA_MODELS, then runs assets/migrations/1.sql up to
 * AA_DB_VERSION.sql.
 */
public final class ActiveAndroid {

    /** Loaded rows by table and id, so that each row is one object. */
    static final Map<String, Model> cache = new HashMap<>();
    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Context context) {
        Bundle meta;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        final String[] models = meta.getString("AA_MODELS").split(",");
        final int version = meta.getInt("AA_DB_VERSION");
        cache.clear();
        database = new SQLiteOpenHelper(context, meta.getString("AA_DB_NAME"), null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                try {
                    for (String model : models) {
                        db.execSQL(Model.createTable(Class.forName(model.trim()).asSubclass(Model.class)));
                    }
                    for (int i = 1; i <= version; i++) {
                        executeScript(db, context, "migrations/" + i + ".sql");
                    }
                } catch (ClassNotFoundException | IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            // Does nothing in this stub, so raising AA_DB_VERSION on an existing database runs no
            // scripts. ActiveAndroid itself runs the migration scripts between the old and new
            // version on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    private static void executeScript(SQLiteDatabase db, Context context, String asset) throws IOException {
        InputStream in;
        try {
            in = context.getAssets().open(asset);
        } catch (FileNotFoundException e) {
            return;
        }
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\n|$)")) {
            while (scanner.hasNext()) {
                String statement = scanner.next().trim();
                if (!statement.isEmpty()) {
                    db.execSQL(statement);
                }
            }
        }
    }
}
