/*
 * Maps link records, GoogleHiddenLink, BitlyHiddenLink and YourlsProvider objects to and from
 * SQLite rows through Room. The constructor builds one insertion, deletion or update adapter per
 * entity operation, plus one shared statement, and each write method hands its argument to one of
 * them. Read methods instead return an RxJava Single that runs the query and maps cursor rows into
 * new objects only when subscribed. Link dates pass both ways through one DateConverter, and
 * Link's hidden flag is stored as 1 or 0. While reading, ids are never passed to constructors;
 * each object gets its id through setId afterwards.
 */
package com.kizitonwose.urlmanager.data.source.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.kizitonwose.urlmanager.model.BitlyHiddenLink;
import com.kizitonwose.urlmanager.model.GoogleHiddenLink;
import com.kizitonwose.urlmanager.model.Link;
import com.kizitonwose.urlmanager.model.YourlsProvider;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed LinkDao over four tables: local_links, hidden_google_links, hidden_bitly_links and
 * yourls_providers. Every write runs the adapter between beginTransaction and setTransactionSuccessful
 * inside try, with endTransaction in finally.
 */
public class LinkDao_Impl implements LinkDao {
  /**
   * Database handle given by the caller; every adapter and the shared statement are bound to it,
   * and every transaction and query in this class goes through it.
   */
  private final RoomDatabase __db;

  /**
   * One converter shared by the Link insert, update and read paths, so Dates are written with
   * dateToTimestamp and read back with timestampToDate from the same instance.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Each insertion adapter pairs an INSERT OR REPLACE query with a bind method; all are created
   * once in the constructor and used only inside the write transactions below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGoogleHiddenLink_1;

  private final EntityInsertionAdapter __insertionAdapterOfBitlyHiddenLink;

  private final EntityInsertionAdapter __insertionAdapterOfYourlsProvider;

  private final EntityInsertionAdapter __insertionAdapterOfLink;

  /**
   * Deletion adapters bind only the id, so no other field of the passed object affects which row
   * is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfLink;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGoogleHiddenLink;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBitlyHiddenLink;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfYourlsProvider;

  /**
   * Update adapters rewrite every column of the row whose id matches the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfLink;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfYourlsProvider;

  /**
   * Reused statement for deleteAllLinks, lent out by acquire and handed back by release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearHiddenLinks;

  public LinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGoogleHiddenLink_1 = new EntityInsertionAdapter<GoogleHiddenLink>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so for an INTEGER PRIMARY KEY column
        // SQLite picks the id for a new object; a nonzero id that matches a stored row replaces
        // that row because of OR REPLACE.
        return "INSERT OR REPLACE INTO `hidden_google_links`(`_id`,`short_url`,`long_url`,`created`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoogleHiddenLink value) {
        // Positions 1 to 4 follow the column list in createQuery; the id comes from a primitive
        // getter and is bound without a null check, while each nullable String gets bindNull
        // instead.
        stmt.bindLong(1, value.getId());
        if (value.getShortUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShortUrl());
        }
        if (value.getLongUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongUrl());
        }
        // Here created is a String, unlike the Bitly table where it is a long.
        if (value.getCreated() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreated());
        }
      }
    };
    this.__insertionAdapterOfBitlyHiddenLink = new EntityInsertionAdapter<BitlyHiddenLink>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `hidden_bitly_links`(`_id`,`short_url`,`long_url`,`created`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BitlyHiddenLink value) {
        stmt.bindLong(1, value.getId());
        if (value.getShortUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShortUrl());
        }
        if (value.getLongUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongUrl());
        }
        // created comes from a primitive getter, so it is bound as a number and never as NULL.
        stmt.bindLong(4, value.getCreated());
      }
    };
    this.__insertionAdapterOfYourlsProvider = new EntityInsertionAdapter<YourlsProvider>(__db) {
      @Override
      public String createQuery() {
        // Same id rule as the other inserts: 0 becomes NULL, and a matching nonzero id replaces
        // the stored provider.
        return "INSERT OR REPLACE INTO `yourls_providers`(`_id`,`name`,`endpoint`,`api_key`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YourlsProvider value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEndpoint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndpoint());
        }
        if (value.getApiKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApiKey());
        }
      }
    };
    this.__insertionAdapterOfLink = new EntityInsertionAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // Six columns; the two date columns hold whatever Long the DateConverter produces for each
        // Date.
        return "INSERT OR REPLACE INTO `local_links`(`_id`,`short_link`,`long_link`,`is_hidden`,`creation_date`,`hidden_date`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Link value) {
        stmt.bindLong(1, value.getId());
        if (value.getShortLink() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShortLink());
        }
        if (value.getLongLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongLink());
        }
        final int _tmp;
        // The boolean is stored as 1 for hidden and 0 otherwise; the read path turns any nonzero
        // value back into true.
        _tmp = value.isHidden() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final Long _tmp_1;
        // When the converter returns null, the column is set to NULL, and getAllLinks later passes
        // a null Long back to timestampToDate for it.
        _tmp_1 = __dateConverter.dateToTimestamp(value.getCreationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.dateToTimestamp(value.getHiddenDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfLink = new EntityDeletionOrUpdateAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // Matches on _id only; an id with no stored row deletes nothing and raises no error here.
        return "DELETE FROM `local_links` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Link value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfGoogleHiddenLink = new EntityDeletionOrUpdateAdapter<GoogleHiddenLink>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `hidden_google_links` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoogleHiddenLink value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfBitlyHiddenLink = new EntityDeletionOrUpdateAdapter<BitlyHiddenLink>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `hidden_bitly_links` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BitlyHiddenLink value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfYourlsProvider = new EntityDeletionOrUpdateAdapter<YourlsProvider>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `yourls_providers` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YourlsProvider value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfLink = new EntityDeletionOrUpdateAdapter<Link>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE only matters if a written value breaks a uniqueness rule, in which case the
        // clashing row is removed instead of the update failing. When no row has this id, nothing
        // is written and no row is added.
        return "UPDATE OR REPLACE `local_links` SET `_id` = ?,`short_link` = ?,`long_link` = ?,`is_hidden` = ?,`creation_date` = ?,`hidden_date` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Link value) {
        // Binding order 1 to 6 mirrors the insert adapter; a seventh placeholder then repeats the
        // id for the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getShortLink() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShortLink());
        }
        if (value.getLongLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongLink());
        }
        final int _tmp;
        _tmp = value.isHidden() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final Long _tmp_1;
        _tmp_1 = __dateConverter.dateToTimestamp(value.getCreationDate());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __dateConverter.dateToTimestamp(value.getHiddenDate());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        // Same id as position 1, so the SET rewrites _id to its current value and the row keeps
        // its key. Example: a Link with id 5 runs SET _id = 5, and so on, WHERE _id = 5.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__updateAdapterOfYourlsProvider = new EntityDeletionOrUpdateAdapter<YourlsProvider>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders: four in SET and the id again in WHERE.
        return "UPDATE OR REPLACE `yourls_providers` SET `_id` = ?,`name` = ?,`endpoint` = ?,`api_key` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, YourlsProvider value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEndpoint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndpoint());
        }
        if (value.getApiKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApiKey());
        }
        // Repeats the id from position 1 so only the provider with this id is rewritten.
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfClearHiddenLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments and touches every row in local_links; rows whose is_hidden is already
        // 0 are rewritten to the same value.
        final String _query = "UPDATE local_links SET is_hidden = 0";
        return _query;
      }
    };
  }

  @Override
  public void insertBitlyHiddenLink(BitlyHiddenLink link) {
    // setTransactionSuccessful runs only when the adapter call returns normally. endTransaction
    // runs on every path, including when the insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBitlyHiddenLink.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGoogleHiddenLink(GoogleHiddenLink link) {
    // Same commit rule as insertBitlyHiddenLink: only a normal return from insert commits the row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoogleHiddenLink_1.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An id of 0 lets the database choose one, while an id already stored makes this overwrite that
   * row in full.
   */
  @Override
  public void insertLink(Link link) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLink.insert(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertYourlsProvider(YourlsProvider provider) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfYourlsProvider.insert(provider);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Nothing is read when this method returns; the query runs on whatever thread subscribes to the
   * returned Single.
   */
  @Override
  public Single<List<Link>> getAllLinks() {
    // Descending id order puts the highest ids first, so if ids grow with each insert the most
    // recently inserted links lead the list.
    final String _sql = "SELECT * FROM local_links ORDER BY _id DESC";
    // No arguments to bind; the query object is acquired now and released in the callable's
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Link>>() {
      @Override
      public List<Link> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once before the loop; a missing column makes
          // getColumnIndexOrThrow throw, which fails the Single.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfShortLink = _cursor.getColumnIndexOrThrow("short_link");
          final int _cursorIndexOfLongLink = _cursor.getColumnIndexOrThrow("long_link");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("is_hidden");
          final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
          final int _cursorIndexOfHiddenDate = _cursor.getColumnIndexOrThrow("hidden_date");
          // Sized to the row count; an empty table gives an empty list, not an error.
          final List<Link> _result = new ArrayList<Link>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Link _item;
            final String _tmpShortLink;
            _tmpShortLink = _cursor.getString(_cursorIndexOfShortLink);
            final String _tmpLongLink;
            _tmpLongLink = _cursor.getString(_cursorIndexOfLongLink);
            final boolean _tmpIsHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
            // Any nonzero stored value reads as hidden, matching the 1 or 0 written by the
            // adapters.
            _tmpIsHidden = _tmp != 0;
            final Date _tmpCreationDate;
            final Long _tmp_1;
            // isNull is checked first because getLong returns a primitive and cannot report NULL;
            // a NULL column reaches the converter as a null Long.
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = __dateConverter.timestampToDate(_tmp_1);
            final Date _tmpHiddenDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfHiddenDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfHiddenDate);
            }
            _tmpHiddenDate = __dateConverter.timestampToDate(_tmp_2);
            // The constructor takes no id, so the row's _id is applied with setId right after.
            _item = new Link(_tmpShortLink,_tmpLongLink,_tmpIsHidden,_tmpCreationDate,_tmpHiddenDate);
            final int _tmpId;
            // The id is read with getInt, so the entity holds an int id even though the writes
            // bind it with bindLong.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Runs whether mapping returns or throws, closing the cursor before releasing the
          // acquired query.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<List<GoogleHiddenLink>> getGoogleHiddenLinks() {
    // No ORDER BY, so the list follows whatever order SQLite returns rows in.
    final String _sql = "SELECT * FROM hidden_google_links";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<GoogleHiddenLink>>() {
      @Override
      public List<GoogleHiddenLink> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfShortUrl = _cursor.getColumnIndexOrThrow("short_url");
          final int _cursorIndexOfLongUrl = _cursor.getColumnIndexOrThrow("long_url");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final List<GoogleHiddenLink> _result = new ArrayList<GoogleHiddenLink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GoogleHiddenLink _item;
            final String _tmpShortUrl;
            _tmpShortUrl = _cursor.getString(_cursorIndexOfShortUrl);
            final String _tmpLongUrl;
            _tmpLongUrl = _cursor.getString(_cursorIndexOfLongUrl);
            final String _tmpCreated;
            // created is read as a String, the same type the Google insert adapter binds.
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            _item = new GoogleHiddenLink(_tmpShortUrl,_tmpLongUrl,_tmpCreated);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<List<BitlyHiddenLink>> getBitlyHiddenLinks() {
    final String _sql = "SELECT * FROM hidden_bitly_links";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<BitlyHiddenLink>>() {
      @Override
      public List<BitlyHiddenLink> call() throws Exception {
        // Same pattern as getAllLinks: the cursor opens only when the Single is subscribed, and
        // both cursor and query are released in finally.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfShortUrl = _cursor.getColumnIndexOrThrow("short_url");
          final int _cursorIndexOfLongUrl = _cursor.getColumnIndexOrThrow("long_url");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final List<BitlyHiddenLink> _result = new ArrayList<BitlyHiddenLink>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BitlyHiddenLink _item;
            final String _tmpShortUrl;
            _tmpShortUrl = _cursor.getString(_cursorIndexOfShortUrl);
            final String _tmpLongUrl;
            _tmpLongUrl = _cursor.getString(_cursorIndexOfLongUrl);
            final long _tmpCreated;
            // created is read as a long, matching the bindLong in the Bitly insert adapter.
            _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
            // Short URL, long URL and created go through the constructor; the id is set separately
            // just below.
            _item = new BitlyHiddenLink(_tmpShortUrl,_tmpLongUrl,_tmpCreated);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public void deleteLink(Link link) {
    __db.beginTransaction();
    try {
      // The delete is matched on id alone, with the transaction around it the same way as the inserts.
      __deletionAdapterOfLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGoogleHiddenLink(GoogleHiddenLink link) {
    // Removes the Google hidden link with the same id, inside the same commit-on-success
    // transaction as the writes above.
    __db.beginTransaction();
    try {
      __deletionAdapterOfGoogleHiddenLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBitlyHiddenLink(BitlyHiddenLink link) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBitlyHiddenLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteYourlsProvider(YourlsProvider provider) {
    // Removes the provider whose id matches; the name, endpoint and key on the passed object play
    // no part.
    __db.beginTransaction();
    try {
      __deletionAdapterOfYourlsProvider.handle(provider);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLink(Link link) {
    // Writes every Link column for the row with this id; a Link whose id matches no row changes
    // nothing.
    __db.beginTransaction();
    try {
      __updateAdapterOfLink.handle(link);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateYourlsProvider(YourlsProvider provider) {
    // Rewrites name, endpoint and api_key of the provider with this id, committed only when handle
    // returns normally.
    __db.beginTransaction();
    try {
      __updateAdapterOfYourlsProvider.handle(provider);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks every local link as not hidden.
  @Override
  public void deleteAllLinks() {
    // _stmt is taken before beginTransaction and handed back through release in finally, after endTransaction, so it is
    // returned even when the statement throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHiddenLinks.acquire();
    // Commit happens only if executeUpdateDelete returns; a throw leaves setTransactionSuccessful
    // unreached, so endTransaction discards the change.
    __db.beginTransaction();
    try {
      // The affected row count returned here is not kept, so callers get no count back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearHiddenLinks.release(_stmt);
    }
  }

  @Override
  public Single<List<YourlsProvider>> getYourlsProviders() {
    // No ORDER BY, so providers come back in the order SQLite returns them.
    final String _sql = "SELECT * FROM yourls_providers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<YourlsProvider>>() {
      @Override
      public List<YourlsProvider> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEndpoint = _cursor.getColumnIndexOrThrow("endpoint");
          final int _cursorIndexOfApiKey = _cursor.getColumnIndexOrThrow("api_key");
          final List<YourlsProvider> _result = new ArrayList<YourlsProvider>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final YourlsProvider _item;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEndpoint;
            _tmpEndpoint = _cursor.getString(_cursorIndexOfEndpoint);
            final String _tmpApiKey;
            _tmpApiKey = _cursor.getString(_cursorIndexOfApiKey);
            // Name, endpoint and api_key go through the constructor, and a NULL column arrives as
            // a null String from getString.
            _item = new YourlsProvider(_tmpName,_tmpEndpoint,_tmpApiKey);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          // One provider per row, in cursor order, or an empty list when the table has no rows.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }
}
