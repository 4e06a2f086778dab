/*
 * Stores StorageObject instances as rows in a local SQLite table, each row holding the object's
 * Gson JSON and its concrete class name so it can be rebuilt later. The public fetch, save and
 * remove calls each queue a task on one single-thread executor, so database work runs off the
 * caller's thread, one task at a time, in the order requested. Saving an object that lists
 * contained ids also deletes those rows in the same transaction, so the new row replaces them. The
 * nested helper creates the table and opens the database.
 */
package com.obsalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class SQLitePersistenceAdapter implements PersistenceAdapter {

    /**
     * Opened once in the constructor and shared by every queued task, which all run on the
     * executor's one thread.
     */
    private final SQLiteDatabase database;
    private final ExecutorService executorService;
    private final Gson gson;

    @Inject
    public SQLitePersistenceAdapter(Context context, @Named("gsonForStorage") Gson gson) {
        database = new SQLiteHelper(context).getWritableDatabase();
        // With a single worker thread, tasks run in submission order, so a save queued before a
        // fetch is already written when that fetch reads.
        executorService = Executors.newSingleThreadExecutor();
        this.gson = gson;
    }

    /**
     * The listener is invoked on the executor thread, not the caller's, and receives null if the
     * query itself fails.
     */
    @Override
    public void fetchObjects(final OnFetchCompletedListener listener) {
        Runnable run = new Runnable() {
            public void run() {
                listener.onFetchCompleted(fetchObjectsInDatabase());
            }
        };
        executorService.execute(run);
    }

    @Override
    public void saveObject(final StorageObject object) {
        Runnable run = new Runnable() {
            public void run() {
                insertObjectToDatabase(object);
            }
        };
        executorService.execute(run);
    }

    @Override
    public void removeObject(final StorageObject object) {
        Runnable run = new Runnable() {
            public void run() {
                removeObjectFromDatabase(object);
            }
        };
        executorService.execute(run);
    }

    /**
     * Reads every row and rebuilds each object from its JSON in column 1 using the class named in
     * column 2, then sets the row id from column 0 as its storage id; these indexes follow the
     * column order of the create statement. An empty table gives an empty list.
     */
    private List<StorageObject> fetchObjectsInDatabase() {
        List<StorageObject> list = null;
        try {
            list = new ArrayList<StorageObject>();
            Cursor cursor = database.query(SQLiteHelper.TABLE_REQUESTS, null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String className = cursor.getString(2);
                try {
                    StorageObject object = (StorageObject) gson.fromJson(cursor.getString(1), Class.forName(className));
                    object.setStorageId(cursor.getInt(0));
                    list.add(object);
                } catch (Exception exp) {
                    exp.printStackTrace();
                } catch ( Error err ) {
                    removeObjectFromDatabase(cursor.getInt(0));
                    Obsalio.logger().d("Fetch \"" + cursor.getString(2) + "\" object failed with data \n" + cursor.getString(1));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception exp) {
            Obsalio.logger().d("Fetch query failed.");
            return null;
        }catch ( Error err ){
            Obsalio.logger().d("GSON.fromJson() error occured!! Reason :: Android OS.");
            return null;
        }
        return list;
    }

    /**
     * Only an object with storage id -1 is inserted; one that already has an id returns false
     * without touching the table.
     */
    private boolean insertObjectToDatabase(StorageObject object) {
        if (object.getStorageId() != -1) {
            return false;
        }
        try {
            String objectJSON = gson.toJson(object);

            // The insert and the deletion of contained rows share one transaction, so either both
            // take effect or neither does.
            database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues(2);
            values.put(com.obsalio.SQLitePersistenceAdapter.SQLiteHelper.COLUMN_DATA, objectJSON);
            values.put(com.obsalio.SQLitePersistenceAdapter.SQLiteHelper.COLUMN_CLASS_NAME, object.getClass().getName());

            long result = database.insert(com.obsalio.SQLitePersistenceAdapter.SQLiteHelper.TABLE_REQUESTS, null, values);

            // insert returns -1 on failure; ending the transaction without marking it successful
            // rolls it back.
            if (result == -1) {
                database.endTransaction();
                return false;
            }

            List<Long> idList = object.getContainedIds();
            boolean committed = false;

            // Commits only if every listed id was deleted, e.g. ids [3, 5] where row 5 is already
            // gone deletes 1 row, 1 != 2, so the transaction rolls back and the new row is
            // discarded as well.
            if (idList != null && idList.size() > 0) {
                if (removeObjectsFromDatabaseViaIdList(idList)) {
                    database.setTransactionSuccessful();
                    committed = true;
                }
            } else {
                database.setTransactionSuccessful();
                committed = true;
            }

            database.endTransaction();

            if (!committed) {
                return false;
            }
            // The id is set only after a commit, so an object whose save failed keeps -1 and can
            // be saved again.
            object.setStorageId(result);

        } catch (Exception | Error exp) {
            Obsalio.logger().d("Insert object failed.");
            // A throw after beginTransaction would leave the transaction open; ending it here
            // without success rolls it back.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            return false;
        }
        return true;
    }

    /**
     * Deletes the row matching the object's storage id; returns true if at least one row went,
     * false on no match or an exception.
     */
    private boolean removeObjectFromDatabase(StorageObject object) {
        try {
            String whereClause = SQLiteHelper.COLUMN_ID + "=" + object.getStorageId();
            int result = database.delete(com.obsalio.SQLitePersistenceAdapter.SQLiteHelper.TABLE_REQUESTS, whereClause, null);
            return result > 0;
        } catch (Exception exp) {
            Obsalio.logger().d("Delete object failed.");
        }
        return false;
    }

    /**
     * True only when the deleted count equals the list size, so duplicates such as [3, 3] delete 1
     * row against a size of 2 and give false.
     */
    private boolean removeObjectsFromDatabaseViaIdList(List<Long> idList) {
        try {
            String whereClause = SQLiteHelper.COLUMN_ID + " IN " + prepareIdSet(idList);
            int result = database.delete(com.obsalio.SQLitePersistenceAdapter.SQLiteHelper.TABLE_REQUESTS, whereClause, null);
            return result == idList.size();
        } catch (Exception exp) {
            Obsalio.logger().d("Delete object list failed.");
        }
        return false;
    }

    /**
     * Same deletion as the object overload but by raw row id, used when a row cannot be turned
     * back into an object.
     */
    private boolean removeObjectFromDatabase(Integer storageId) {
        try {
            String whereClause = SQLiteHelper.COLUMN_ID + "=" + storageId;
            int result = database.delete(com.obsalio.SQLitePersistenceAdapter.SQLiteHelper.TABLE_REQUESTS, whereClause, null);
            return result > 0;
        } catch (Exception exp) {
            Obsalio.logger().d("Delete object failed.");
        }
        return false;
    }

    /**
     * Builds an SQL IN list: [3, 5, 9] gives "(3,5,9)", with the comma after the last id trimmed
     * by setLength. A null or empty list gives "()".
     */
    public String prepareIdSet(List<Long> idList) {
        if (idList != null && idList.size() != 0) {
            StringBuilder builder = new StringBuilder();
            builder.append('(');
            Iterator<Long> it = idList.iterator();
            while (it.hasNext()) {
                builder.append(it.next());
                builder.append(',');
            }
            builder.setLength(builder.length() - 1);
            builder.append(')');
            return builder.toString();
        } else {
            return "()";
        }
    }

    /**
     * Creates the requests table with an autoincrement id, so SQLite does not reuse the ids of
     * deleted rows for new ones.
     */
    public static class SQLiteHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "obsalio.db";
        private static final int DATABASE_VERSION = 1;

        public static final String TABLE_REQUESTS = "requests";

        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DATA = "data";
        public static final String COLUMN_CLASS_NAME = "class_name";

        private static final String DATABASE_CREATE = "create table "
                + TABLE_REQUESTS + " (" + COLUMN_ID
                + " integer primary key autoincrement, " + COLUMN_DATA
                + " text not null, " + COLUMN_CLASS_NAME + " text not null);";

        public SQLiteHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(DATABASE_CREATE);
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

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }

    }
}
