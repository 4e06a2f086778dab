/*
 * Keeps a single AppConfig as Gson JSON in its own SQLite database, always in the row with id 0.
 * Reads, writes and deletes run synchronously on the caller's thread against a database opened
 * once in the constructor. Fetching falls back to a fresh AppConfig when no row exists or its JSON
 * cannot be parsed, so callers get null only when no database was opened.
 */
package com.obsalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class SQLitePersistenceConfigAdapter implements PersistenceConfigAdapter {

    private final long INVALID_ID = -1;
    private final SQLiteDatabase database;
    private final ExecutorService executorService;
    private final Gson gson;


    @Inject
    public SQLitePersistenceConfigAdapter(Context context, @Named("gson") Gson gson) {
        // Opened through the helper's override, which returns getReadableDatabase if opening for
        // writing throws.
        database = new SQLiteHelper(context).getWritableDatabase();
        executorService = Executors.newSingleThreadExecutor();
        this.gson = gson;
    }

    /**
     * Returns null only when no database was opened; a missing or empty row, or JSON whose parsing
     * throws, yields a new AppConfig instead.
     */
    @Override
    public AppConfig fetchAppConfig() {
        if (database == null) {
            return null;
        }

        Cursor cursor = database.query(SQLiteHelper.TABLE_CONFIGS,
                null,
                SQLiteHelper.COLUMN_ID + " = ?",
                new String[]{String.valueOf(0)},
                null, null, null);
        AppConfig result = null;
        String json = null;
        if (cursor != null && cursor.moveToFirst()) {
            // Column 1 is the data column, following the column order of the create statement.
            json = cursor.getString(1);
        }
        if (cursor != null) {
            cursor.close();
        }

        if (TextUtils.isEmpty(json)) {
            return new AppConfig();
        } else {
            try {
                result = gson.fromJson(json, AppConfig.class);
            } catch (Exception exp) {
                result = new AppConfig();
            } catch ( Error err){
                result = new AppConfig();
                Obsalio.logger().d("GSON.fromJson() error occured!! Reason :: Android OS.");
            }
        }
        return result;
    }

    /**
     * Writes row 0 with CONFLICT_REPLACE, so a second save overwrites the first instead of
     * failing; returns false only when the insert reports -1.
     */
    @Override
    public boolean saveAppConfig(AppConfig appConfig) {
        ContentValues values = new ContentValues(3);
        values.put(SQLiteHelper.COLUMN_ID, 0);
        values.put(SQLiteHelper.COLUMN_DATA, gson.toJson(appConfig));
        values.put(SQLiteHelper.COLUMN_CLASS_NAME, appConfig.getClass().getName());

        long result = database.insertWithOnConflict(SQLiteHelper.TABLE_CONFIGS,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE);

        return result != -1;
    }

    /**
     * Deletes row 0; returns false when no config was stored or the delete throws.
     */
    @Override
    public boolean removeAppConfig() {
        try {
            int result = database.delete(SQLiteHelper.TABLE_CONFIGS, SQLiteHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(0)});
            return result > 0;
        } catch (Exception exp) {
            Obsalio.logger().d("Delete AppConfig failed.");
        }
        return false;
    }


    public static class SQLiteHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "obsalio.cnfg.db";
        private static final int DATABASE_VERSION = 1;

        public static final String TABLE_CONFIGS = "configs";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_CLASS_NAME = "class_name";

        /**
         * The id is a plain integer primary key, which lets every call pin the config to id 0.
         */
        private static final String DATABASE_CREATE = "create table "
                + TABLE_CONFIGS + " (" + COLUMN_ID
                + " integer primary key, " + COLUMN_DATA
                + " text not null, " + COLUMN_CLASS_NAME + " text not null);";

        public SQLiteHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            database.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);
            onCreate(database);
        }

        @Override
        public SQLiteDatabase getWritableDatabase() {
            try {
                return super.getWritableDatabase();
            } catch ( Exception exp ){
                Obsalio.logger().d("Open database failed.");
            }
            return super.getReadableDatabase();
        }

    }
}
