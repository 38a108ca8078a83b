/*
 * Room database implementation for a log store with three tables: events, plus per-event key/value
 * properties and numbered exception trace lines, both keyed to an event id and removed with it.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens the
 * schema at version 1. Every open turns on foreign keys before the invalidation tracker and the
 * registered callbacks run. clearAllTables empties all three tables in one transaction and then
 * compacts the file, and getLogDao lazily builds a single DAO bound to this database.
 */
package com.zallavo.logging.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.events2.EventBatch;
import app.events2.EventDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggingDb_Impl extends LoggingDb {
  // Volatile so the unlocked read in getLogDao sees a fully built DAO once another thread has
  // published it.
  private volatile EventBatch eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version this helper opens at. The two strings after
    // the delegate are the hashes RoomOpenHelper checks against the stored identity hash to decide
    // whether the schema matches.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `formatted_message` TEXT NOT NULL, `logger_name` TEXT NOT NULL, `level_string` TEXT NOT NULL, `thread_name` TEXT)");
        // Both child tables use a composite primary key led by event_id and cascade deletes from
        // events, so removing an event also removes its properties and trace lines while foreign
        // keys are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `properties` (`event_id` INTEGER NOT NULL, `mapped_key` TEXT NOT NULL, `mapped_value` TEXT NOT NULL, PRIMARY KEY(`event_id`, `mapped_key`), FOREIGN KEY(`event_id`) REFERENCES `events`(`event_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `exceptions` (`event_id` INTEGER NOT NULL, `i` INTEGER NOT NULL, `trace_line` TEXT NOT NULL, PRIMARY KEY(`event_id`, `i`), FOREIGN KEY(`event_id`) REFERENCES `events`(`event_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash, and it must equal the first hash passed to
        // RoomOpenHelper, or the open treats the schema as changed.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c6724cfc766365eeb178dc7919d2cc52')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops are used for destructive migration, and registered callbacks are told only after
        // all three tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `properties`");
        _db.execSQL("DROP TABLE IF EXISTS `exceptions`");
        if (LoggingDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LoggingDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LoggingDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (LoggingDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LoggingDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LoggingDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised, because the tracker and callbacks
        // work against this connection.
        LoggingDb_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        LoggingDb_Impl.this.internalInitInvalidationTracker(_db);
        if (LoggingDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = LoggingDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            LoggingDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before any migration runs so they do not fire against
        // tables being rebuilt.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, not-null flag, primary-key position, default and origin.
        // Position 0 means the column is not part of the key, and events has only event_id at
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(6);
        _columnsEvents.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
        _columnsEvents.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("formatted_message", new TableInfo.Column("formatted_message", "TEXT", true, 0, null, 1));
        _columnsEvents.put("logger_name", new TableInfo.Column("logger_name", "TEXT", true, 0, null, 1));
        _columnsEvents.put("level_string", new TableInfo.Column("level_string", "TEXT", true, 0, null, 1));
        _columnsEvents.put("thread_name", new TableInfo.Column("thread_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final TableInfo _existingEvents = TableInfo.read(_db, "events");
        // Compares the expected shape with what TableInfo.read finds on disk; the first mismatch
        // stops validation and reports both forms together with the entity class name.
        if (!_infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(com.zallavo.logging.data.entities.LoggingEventEntity).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        final HashMap<String, TableInfo.Column> _columnsProperties = new HashMap<String, TableInfo.Column>(3);
        _columnsProperties.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
        // Positions 1 and 2 encode PRIMARY KEY(event_id, mapped_key) in that order, and
        // mapped_value at 0 stays outside the key.
        _columnsProperties.put("mapped_key", new TableInfo.Column("mapped_key", "TEXT", true, 2, null, 1));
        _columnsProperties.put("mapped_value", new TableInfo.Column("mapped_value", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProperties = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are referenced table, on-delete, on-update and the two column lists, matching
        // ON DELETE CASCADE and ON UPDATE NO ACTION in the DDL.
        _foreignKeysProperties.add(new TableInfo.ForeignKey("events", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("event_id")));
        final HashSet<TableInfo.Index> _indicesProperties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProperties = new TableInfo("properties", _columnsProperties, _foreignKeysProperties, _indicesProperties);
        final TableInfo _existingProperties = TableInfo.read(_db, "properties");
        if (!_infoProperties.equals(_existingProperties)) {
          return new RoomOpenHelper.ValidationResult(false, "properties(com.zallavo.logging.data.entities.LoggingEventPropertyEntity).\n"
                  + " Expected:\n" + _infoProperties + "\n"
                  + " Found:\n" + _existingProperties);
        }
        final HashMap<String, TableInfo.Column> _columnsExceptions = new HashMap<String, TableInfo.Column>(3);
        _columnsExceptions.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
        _columnsExceptions.put("i", new TableInfo.Column("i", "INTEGER", true, 2, null, 1));
        _columnsExceptions.put("trace_line", new TableInfo.Column("trace_line", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExceptions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysExceptions.add(new TableInfo.ForeignKey("events", "CASCADE", "NO ACTION", Arrays.asList("event_id"), Arrays.asList("event_id")));
        final HashSet<TableInfo.Index> _indicesExceptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExceptions = new TableInfo("exceptions", _columnsExceptions, _foreignKeysExceptions, _indicesExceptions);
        final TableInfo _existingExceptions = TableInfo.read(_db, "exceptions");
        if (!_infoExceptions.equals(_existingExceptions)) {
          return new RoomOpenHelper.ValidationResult(false, "exceptions(com.zallavo.logging.data.entities.LoggingEventExceptionEntity).\n"
                  + " Expected:\n" + _infoExceptions + "\n"
                  + " Found:\n" + _existingExceptions);
        }
        // Reached only when all three tables match, so the open can proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c6724cfc766365eeb178dc7919d2cc52", "230638f1444e3a6c9ae0840d777e21d2");
    // The helper is built by the configured factory under the configured database name, with the
    // Room callback above attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // With foreign keys on, deleting events first cascades to the child tables; the next two
      // statements clear any rows that remain.
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `properties`");
      _db.execSQL("DELETE FROM `exceptions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, so the full checkpoint can move committed WAL pages into
      // the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks changes to the three tables by name, with no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events","properties","exceptions");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO type to the converters its implementation declares it needs, so Room can check
    // that they were provided.
    _typeConvertersMap.put(EventBatch.class, EventDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public EventBatch getLogDao() {
    // After the first call this returns without locking; the synchronized re-check makes racing
    // first callers share one EventDaoImpl.
    if (eventDao != null) {
      return eventDao;
    } else {
      synchronized(this) {
        if(eventDao == null) {
          eventDao = new EventDaoImpl(this);
        }
        return eventDao;
      }
    }
  }
}
