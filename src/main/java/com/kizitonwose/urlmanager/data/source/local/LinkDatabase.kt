/*
 * Room database holding local links, hidden Google and Bitly links and YOURLS providers, with
 * dates stored through DateConverter. getInstance lazily builds a single database per process from
 * the application context, so no Activity is held by it. Because fallbackToDestructiveMigration is
 * set, a schema version without a migration drops and recreates the tables, losing their rows.
 * clearAllTables empties all four tables in one transaction.
 */
package com.kizitonwose.urlmanager.data.source.local

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import com.kizitonwose.urlmanager.model.BitlyHiddenLink
import com.kizitonwose.urlmanager.model.GoogleHiddenLink
import com.kizitonwose.urlmanager.model.Link
import com.kizitonwose.urlmanager.model.YourlsProvider

/**
 * The app's Room database; LinkDatabase_Impl holds the schema (version 3).
 */
@Database(entities = [Link::class, GoogleHiddenLink::class, BitlyHiddenLink::class, YourlsProvider::class], version = 3)
@TypeConverters(DateConverter::class)
abstract class LinkDatabase : RoomDatabase() {

    abstract val linkDao: LinkDao

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        beginTransaction()
        try {
            // If one DELETE throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // back the deletes already made and no table is left half cleared.
            listOf("local_links", "hidden_google_links", "hidden_bitly_links", "yourls_providers")
                    .forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    companion object {
        @Volatile
        private var instance: LinkDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): LinkDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, LinkDatabase::class.java, "links.db")
                    .fallbackToDestructiveMigration()
                    .build().also { instance = it }
        }
    }
}
