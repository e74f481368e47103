/*
 * Room database implementation holding four tables: local_links, hidden_google_links,
 * hidden_bitly_links and yourls_providers. createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops and checks those tables. Its onOpen records the open database and starts the
 * invalidation tracker before any registered callbacks run. createInvalidationTracker names the
 * same four tables, so observers hear about writes to them. getLinkDao lazily builds one
 * LinkDao_Impl bound to this database and returns that instance on every later call.
 */
package com.kizitonwose.urlmanager.data.source.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class LinkDatabase_Impl extends LinkDatabase {
  /**
   * Cached DAO, null until the first getLinkDao call; volatile so a thread that sees it non-null
   * also sees the fully built object without taking the lock.
   */
  private volatile LinkDao _linkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version handed to RoomOpenHelper, which compares it with the version stored
    // in the database file to decide whether migrations must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `local_links`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_google_links`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_bitly_links`");
        _db.execSQL("DROP TABLE IF EXISTS `yourls_providers`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS turns the creation into a no-op when the table is already there; all six
        // columns of local_links are NOT NULL, so an insert with a null field fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_links` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `short_link` TEXT NOT NULL, `long_link` TEXT NOT NULL, `is_hidden` INTEGER NOT NULL, `creation_date` INTEGER NOT NULL, `hidden_date` INTEGER NOT NULL)");
        // The unique index makes a second row with the same short_link a conflict, so each short
        // link appears at most once in local_links.
        _db.execSQL("CREATE UNIQUE INDEX `index_local_links_short_link` ON `local_links` (`short_link`)");
        // created is TEXT here but INTEGER in hidden_bitly_links; validateMigration expects
        // exactly these types for each table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_google_links` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `short_url` TEXT NOT NULL, `long_url` TEXT NOT NULL, `created` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_bitly_links` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `short_url` TEXT NOT NULL, `long_url` TEXT NOT NULL, `created` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yourls_providers` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `endpoint` TEXT NOT NULL, `api_key` TEXT NOT NULL)");
        // room_master_table keeps a single row, id 42, whose string must equal the one passed to
        // RoomOpenHelper after the delegate; RoomOpenHelper compares the two when it opens the
        // database.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"79f8acbe40febbafb5a7eb110c53a285\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database first and then sets up invalidation tracking on it, so the
        // callbacks invoked next already find mDatabase set and tracking active.
        LinkDatabase_Impl.this.mDatabase = _db;
        LinkDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // mCallbacks is null when no callbacks were registered; otherwise each one gets onOpen in
        // list order.
        if (LinkDatabase_Impl.this.mCallbacks != null) {
          final int _size = LinkDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LinkDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (LinkDatabase_Impl.this.mCallbacks != null) {
          final int _size = LinkDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LinkDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLocalLinks = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, SQL type, not-null flag and primary-key position: 1 marks
        // _id as the only key column, and 0 marks the rest as outside the key.
        _columnsLocalLinks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsLocalLinks.put("short_link", new TableInfo.Column("short_link", "TEXT", true, 0));
        _columnsLocalLinks.put("long_link", new TableInfo.Column("long_link", "TEXT", true, 0));
        _columnsLocalLinks.put("is_hidden", new TableInfo.Column("is_hidden", "INTEGER", true, 0));
        _columnsLocalLinks.put("creation_date", new TableInfo.Column("creation_date", "INTEGER", true, 0));
        _columnsLocalLinks.put("hidden_date", new TableInfo.Column("hidden_date", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalLinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalLinks = new HashSet<TableInfo.Index>(1);
        // The expected unique index on short_link has to match the one createAllTables builds, or
        // the comparison below fails.
        _indicesLocalLinks.add(new TableInfo.Index("index_local_links_short_link", true, Arrays.asList("short_link")));
        final TableInfo _infoLocalLinks = new TableInfo("local_links", _columnsLocalLinks, _foreignKeysLocalLinks, _indicesLocalLinks);
        final TableInfo _existingLocalLinks = TableInfo.read(_db, "local_links");
        // Example: a migration that created hidden_date as TEXT instead of INTEGER makes equals
        // false, and the message prints both table descriptions.
        if (! _infoLocalLinks.equals(_existingLocalLinks)) {
          throw new IllegalStateException("Migration didn't properly handle local_links(com.kizitonwose.urlmanager.model.Link).\n"
                  + " Expected:\n" + _infoLocalLinks + "\n"
                  + " Found:\n" + _existingLocalLinks);
        }
        final HashMap<String, TableInfo.Column> _columnsHiddenGoogleLinks = new HashMap<String, TableInfo.Column>(4);
        _columnsHiddenGoogleLinks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsHiddenGoogleLinks.put("short_url", new TableInfo.Column("short_url", "TEXT", true, 0));
        _columnsHiddenGoogleLinks.put("long_url", new TableInfo.Column("long_url", "TEXT", true, 0));
        _columnsHiddenGoogleLinks.put("created", new TableInfo.Column("created", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenGoogleLinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHiddenGoogleLinks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHiddenGoogleLinks = new TableInfo("hidden_google_links", _columnsHiddenGoogleLinks, _foreignKeysHiddenGoogleLinks, _indicesHiddenGoogleLinks);
        final TableInfo _existingHiddenGoogleLinks = TableInfo.read(_db, "hidden_google_links");
        if (! _infoHiddenGoogleLinks.equals(_existingHiddenGoogleLinks)) {
          throw new IllegalStateException("Migration didn't properly handle hidden_google_links(com.kizitonwose.urlmanager.model.GoogleHiddenLink).\n"
                  + " Expected:\n" + _infoHiddenGoogleLinks + "\n"
                  + " Found:\n" + _existingHiddenGoogleLinks);
        }
        final HashMap<String, TableInfo.Column> _columnsHiddenBitlyLinks = new HashMap<String, TableInfo.Column>(4);
        _columnsHiddenBitlyLinks.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsHiddenBitlyLinks.put("short_url", new TableInfo.Column("short_url", "TEXT", true, 0));
        _columnsHiddenBitlyLinks.put("long_url", new TableInfo.Column("long_url", "TEXT", true, 0));
        _columnsHiddenBitlyLinks.put("created", new TableInfo.Column("created", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenBitlyLinks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHiddenBitlyLinks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHiddenBitlyLinks = new TableInfo("hidden_bitly_links", _columnsHiddenBitlyLinks, _foreignKeysHiddenBitlyLinks, _indicesHiddenBitlyLinks);
        final TableInfo _existingHiddenBitlyLinks = TableInfo.read(_db, "hidden_bitly_links");
        if (! _infoHiddenBitlyLinks.equals(_existingHiddenBitlyLinks)) {
          throw new IllegalStateException("Migration didn't properly handle hidden_bitly_links(com.kizitonwose.urlmanager.model.BitlyHiddenLink).\n"
                  + " Expected:\n" + _infoHiddenBitlyLinks + "\n"
                  + " Found:\n" + _existingHiddenBitlyLinks);
        }
        final HashMap<String, TableInfo.Column> _columnsYourlsProviders = new HashMap<String, TableInfo.Column>(4);
        _columnsYourlsProviders.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsYourlsProviders.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsYourlsProviders.put("endpoint", new TableInfo.Column("endpoint", "TEXT", true, 0));
        _columnsYourlsProviders.put("api_key", new TableInfo.Column("api_key", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYourlsProviders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYourlsProviders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYourlsProviders = new TableInfo("yourls_providers", _columnsYourlsProviders, _foreignKeysYourlsProviders, _indicesYourlsProviders);
        final TableInfo _existingYourlsProviders = TableInfo.read(_db, "yourls_providers");
        if (! _infoYourlsProviders.equals(_existingYourlsProviders)) {
          throw new IllegalStateException("Migration didn't properly handle yourls_providers(com.kizitonwose.urlmanager.model.YourlsProvider).\n"
                  + " Expected:\n" + _infoYourlsProviders + "\n"
                  + " Found:\n" + _existingYourlsProviders);
        }
      }
    }, "79f8acbe40febbafb5a7eb110c53a285");
    // The helper configuration reuses the context and database name from Room's configuration and
    // attaches the RoomOpenHelper callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes are tracked; a table left out here would not notify observers
    // when its rows change.
    return new InvalidationTracker(this, "local_links","hidden_google_links","hidden_bitly_links","yourls_providers");
  }

  @Override
  public LinkDao getLinkDao() {
    if (_linkDao != null) {
      return _linkDao;
    } else {
      synchronized(this) {
        if(_linkDao == null) {
          _linkDao = new LinkDao_Impl(this);
        }
        return _linkDao;
      }
    }
  }
}
