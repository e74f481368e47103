/*
 * SQLite helper for the database "url_database", version 1, with three tables: providers,
 * shortened links keyed by a unique short_url, and recent links keyed by url. Instances open
 * connections lazily through getReadableDatabase or getWritableDatabase. recordShortenedUrl opens
 * and closes its own instance.
 */
package com.kizitonwose.urlmanager.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kizitonwose.urlmanager.model.CustomProviderItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The older screens' own store: user-defined providers, shortened links and the links shortened
 * most recently.
 */
public class UrlDatabase extends SQLiteOpenHelper {

    private static final String PROVIDERS = "custom_providers";
    private static final String URLS = "urls";
    private static final String RECENT = "recent_urls";

    public UrlDatabase(Context context) {
        super(context, "url_database", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet. getCustomProviders reads
        // these columns by position, so their order here must not change.
        db.execSQL("CREATE TABLE " + PROVIDERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " type INTEGER, endpoint TEXT, api_key TEXT, request_method INTEGER, post_parameters TEXT,"
                + " returned_data INTEGER, short_url_key TEXT, created TEXT)");
        db.execSQL("CREATE TABLE " + URLS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, short_url TEXT UNIQUE,"
                + " long_url TEXT, created INTEGER)");
        // Making url the primary key allows one row per link, which recordShortenedUrl relies on
        // to replace a row rather than duplicate it.
        db.execSQL("CREATE TABLE " + RECENT + " (url TEXT PRIMARY KEY, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * In insertion order, each with its row id as providerId.
     */
    public ArrayList<CustomProviderItem> getCustomProviders() {
        ArrayList<CustomProviderItem> items = new ArrayList<>();
        // Passing null columns selects all of them in table order: id at 0, name at 1, type at 2,
        // and so on up to created at 9.
        Cursor c = getReadableDatabase().query(PROVIDERS, null, null, null, null, null, "id");
        while (c.moveToNext()) {
            // The constructor order differs from the column order: id, read at index 0, goes last.
            items.add(new CustomProviderItem(c.getString(1), c.getInt(2), c.getString(3), c.getString(4),
                    c.getInt(5), c.getString(6), c.getInt(7), c.getString(8), c.getString(9), c.getInt(0)));
        }
        c.close();
        return items;
    }

    public void insertCustomProvider(CustomProviderItem item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getProviderName());
        values.put("type", item.getProviderType());
        values.put("endpoint", item.getEndpointUrl());
        values.put("api_key", item.getYourlsApiKey());
        values.put("request_method", item.getRequestMethod());
        values.put("post_parameters", item.getPostParameters());
        values.put("returned_data", item.getReturnedData());
        values.put("short_url_key", item.getShortUrlKey());
        // created is stored here as locale-formatted text, unlike the millisecond integers in the
        // other tables.
        values.put("created", DateFormat.getDateTimeInstance().format(new Date()));
        getWritableDatabase().insert(PROVIDERS, null, values);
    }

    public void deleteProvider(int providerId) {
        // An unknown id deletes nothing and raises no error.
        getWritableDatabase().delete(PROVIDERS, "id = ?", new String[]{String.valueOf(providerId)});
    }

    /**
     * False when the short link is already stored.
     */
    public boolean addUrl(String shortUrl, String longUrl) {
        ContentValues values = new ContentValues();
        values.put("short_url", shortUrl);
        values.put("long_url", longUrl);
        values.put("created", System.currentTimeMillis());
        // short_url is UNIQUE, so CONFLICT_IGNORE skips a duplicate row and insertWithOnConflict
        // then returns -1.
        return getWritableDatabase().insertWithOnConflict(URLS, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * Notes a link as just shortened, stored or not in the history.
     */
    public static void recordShortenedUrl(Context context, String shortUrl) {
        UrlDatabase database = new UrlDatabase(context);
        ContentValues values = new ContentValues();
        values.put("url", shortUrl);
        values.put("created", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes the old row for the same url and inserts a new one, so
        // recording a link again only moves its created time forward.
        database.getWritableDatabase().insertWithOnConflict(RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Closing here releases the connection this call opened.
        database.close();
    }
}
