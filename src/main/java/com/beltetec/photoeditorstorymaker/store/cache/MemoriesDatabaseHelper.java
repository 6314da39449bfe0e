/*
 * Keeps saved media URLs and their lengths in one SQLite table named memories. Rows are added by
 * saveMemory, looked up by URL, removed by ID, and listed with rows for vanished files filtered
 * out. SQLiteOpenHelper creates the table on first open and recreates it empty when the version
 * changes.
 */
package com.beltetec.photoeditorstorymaker.store.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class MemoriesDatabaseHelper extends SQLiteOpenHelper {
    public MemoriesDatabaseHelper(Context context) {
        // Version 1; raising it runs onUpgrade, which throws away every stored row.
        super(context, "Memories.db", null, 1);
    }

    public int deleteMemory(int id) {
        // Returns how many rows were removed, which is 0 when no row has that ID.
        return getWritableDatabase().delete("memories", "ID = ?", new String[]{String.valueOf(id)});
    }


    // Returns only the stored URLs whose files still exist on disk.
    public List<String> getMemoryUrls() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from memories", null);
        List<String> list = new ArrayList();
        if (cursor.moveToFirst()) {
            while (true) {
                String url = cursor.getString(cursor.getColumnIndex("URL"));
                if (new File(URI.create(url).getPath()).exists()) {
                    list.add(url);
                }
                if (!cursor.moveToNext()) {
                    break;
                }
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    public int getMemoryId(String url) {
        String query = "SELECT ID FROM memories WHERE URL = ?";
        Cursor cursor = getReadableDatabase().rawQuery(query, new String[]{String.valueOf(url)});
        // Returns -1 when no row matches; when a URL is stored more than once, the ID of the first
        // row returned wins.
        int id = cursor != null && cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("ID")) : -1;
        if (cursor != null) {
            cursor.close();
        }
        return id;
    }

    public boolean saveMemory(String url, long length) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("URL", url);
        contentValues.put("LENGTH", length);
        // insert returns -1 on failure. The table has no uniqueness rule, so saving the same URL
        // twice adds two rows.
        return db.insert("memories", null, contentValues) != -1;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table memories (ID INTEGER PRIMARY KEY AUTOINCREMENT,URL TEXT,LENGTH LONG)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        db.execSQL("DROP TABLE IF EXISTS memories");
        onCreate(db);
    }
}
