/*
 * Persists log events in a Room-backed SQLite database across three tables (`events`, plus
 * `exceptions` and `properties` rows that point back to an event through `event_id`) and reads
 * them back as `FullLoggingEvent` objects. The constructor builds the insert, delete and
 * delete-before statements once against a single `RoomDatabase`, and every write method wraps its
 * statement in a begin/success/end transaction. `insertAll` opens an outer transaction around the
 * `EventBatch` superclass logic, whose protected insert hooks are implemented here. `loadEvents`
 * reads one page of events, gathers their ids and then fetches the related properties and
 * exceptions with `IN` queries, splitting the ids into chunks when there are more than 999, before
 * pairing each event with its lists.
 */
package app.events2;

import android.database.Cursor;

import app.logging.storage.FullLoggingEvent;
import app.logging.storage.LoggingEventEntity;
import app.logging.storage.LoggingEventExceptionEntity;
import app.logging.storage.LoggingEventPropertyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import androidx.collection.LongSparseArray;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements the storage hooks and queries declared by `EventBatch`. All SQL goes through the one
 * database handed to the constructor.
 */
public final class EventDaoImpl extends EventBatch {
    /**
     * Shared by every adapter, statement and query in this class, so they all run on the same
     * connection and inside the same transactions.
     */
    private final RoomDatabase database;

    /**
     * Reused for every event batch. Each call to insert binds one entity per row of the prepared
     * `INSERT OR REPLACE`.
     */
    private final EntityInsertionAdapter<LoggingEventEntity> eventInserter;

    private final EntityInsertionAdapter<LoggingEventExceptionEntity> exceptionInserter;

    private final EntityInsertionAdapter<LoggingEventPropertyEntity> propertyInserter;

    private final EntityDeletionOrUpdateAdapter<LoggingEventEntity> eventDeleter;

    private final SharedSQLiteStatement deleteBeforeStatement;

    public EventDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.eventInserter = new EntityInsertionAdapter<LoggingEventEntity>(__db) {
            @Override
            protected String createQuery() {
                // `nullif(?, 0)` turns a bound event id of 0 into NULL, so an entity that has not
                // been assigned an id is inserted without one rather than with the literal key 0.
                return "INSERT OR REPLACE INTO `events` (`event_id`,`timestamp`,`formatted_message`,`logger_name`,`level_string`,`thread_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final LoggingEventEntity entity) {
                statement.bindLong(1, entity.getEventId());
                statement.bindLong(2, entity.getTimestamp());
                statement.bindString(3, entity.getFormattedMessage());
                statement.bindString(4, entity.getLoggerName());
                statement.bindString(5, entity.getLevelString());
                // Only `thread_name` is treated as nullable. The other text columns go through
                // `bindString`, which on Android rejects a null value.
                if (entity.getThreadName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getThreadName());
                }
            }
        };
        // Each row holds one trace line of an event's exception, keyed by the owning event id and
        // its position `i` within the trace.
        this.exceptionInserter = new EntityInsertionAdapter<LoggingEventExceptionEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `exceptions` (`event_id`,`i`,`trace_line`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final LoggingEventExceptionEntity entity) {
                statement.bindLong(1, entity.getEventId());
                statement.bindLong(2, entity.getIndex());
                statement.bindString(3, entity.getTraceLine());
            }
        };
        // Each row holds one key/value pair attached to an event.
        this.propertyInserter = new EntityInsertionAdapter<LoggingEventPropertyEntity>(__db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `properties` (`event_id`,`mapped_key`,`mapped_value`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final LoggingEventPropertyEntity entity) {
                statement.bindLong(1, entity.getEventId());
                statement.bindString(2, entity.getMappedKey());
                statement.bindString(3, entity.getMappedValue());
            }
        };
        // Deletes by `event_id` alone, so only that field of the passed entity matters and
        // entities whose id is not stored delete nothing.
        this.eventDeleter = new EntityDeletionOrUpdateAdapter<LoggingEventEntity>(__db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `events` WHERE `event_id` = ?";
            }

            @Override
            protected void bind(final SupportSQLiteStatement statement,
                    final LoggingEventEntity entity) {
                statement.bindLong(1, entity.getEventId());
            }
        };
        // A single compiled statement that is shared across calls and must be acquired and
        // released around each use. The comparison is inclusive: `deleteUpTo(1000)` also removes
        // events stamped exactly 1000.
        this.deleteBeforeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM events WHERE timestamp <= ?";
                return _query;
            }
        };
    }

    /**
     * Fills, in place, the empty lists already stored in `_map` under each event id, using one
     * `SELECT ... IN (...)` over all keys. An empty map returns before any SQL is built, so no `IN
     * ()` query is ever issued. Maps with more than 999 keys are split into chunks, keeping each
     * query under SQLite's default bound-parameter limit.
     */
    private void loadExceptions(
            final LongSparseArray<ArrayList<LoggingEventExceptionEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch them in chunks.
        if (_map.size() > 999) {
            final EventDaoImpl self = this;
            // Each chunk goes back through loadExceptions with a smaller map. The helper returns
            // Unit.INSTANCE because the callback is a Kotlin function type.
            androidx.room.util.RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> self.loadExceptionsChunk(map));
            return;
        }
        // Builds one placeholder per key. For example, three keys produce `... WHERE event_id IN
        // (?,?,?)`.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `event_id`,`i`,`trace_line` FROM `exceptions` WHERE `event_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders, here one per key in the map.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the map's index order to placeholders 1..n. For example, keys 5 and 9
        // bind to `?1=5` and `?2=9`.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "event_id");
            // If the result has no `event_id` column, the lists are left as they were (empty) and
            // nothing is attached.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These are fixed positions that follow the column order written in the SELECT above,
            // not positions looked up by name.
            final int _cursorIndexOfEventId = 0;
            final int _cursorIndexOfI = 1;
            final int _cursorIndexOfTraceLine = 2;
            while (_cursor.moveToNext()) {
                // Looks up the list for the row's event. A null result means the id was not
                // requested, so that row is skipped.
                final ArrayList<LoggingEventExceptionEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final LoggingEventExceptionEntity _item_1;
                    final long _tmpEventId;
                    _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                    final int _tmpI;
                    _tmpI = _cursor.getInt(_cursorIndexOfI);
                    final String _tmpTraceLine;
                    _tmpTraceLine = _cursor.getString(_cursorIndexOfTraceLine);
                    // Rows are appended in the order the cursor returns them. The query has no
                    // ORDER BY, so the list order is SQLite's result order.
                    _item_1 = new LoggingEventExceptionEntity(_tmpEventId, _tmpI, _tmpTraceLine);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Works exactly like `loadExceptions`, but for the `properties` table. It fills each event's
     * list in place, returns immediately on an empty map, and splits the keys into chunks above
     * 999 through `loadPropertiesChunk`.
     */
    private void loadProperties(
            final LongSparseArray<ArrayList<LoggingEventPropertyEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Too many keys for one query: fetch them in chunks.
        if (_map.size() > 999) {
            final EventDaoImpl self = this;
            androidx.room.util.RelationUtil.recursiveFetchLongSparseArray(_map, true, (map) -> self.loadPropertiesChunk(map));
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `event_id`,`mapped_key`,`mapped_value` FROM `properties` WHERE `event_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "event_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfEventId = 0;
            final int _cursorIndexOfMappedKey = 1;
            final int _cursorIndexOfMappedValue = 2;
            while (_cursor.moveToNext()) {
                final ArrayList<LoggingEventPropertyEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final LoggingEventPropertyEntity _item_1;
                    final long _tmpEventId;
                    _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                    final String _tmpMappedKey;
                    _tmpMappedKey = _cursor.getString(_cursorIndexOfMappedKey);
                    final String _tmpMappedValue;
                    _tmpMappedValue = _cursor.getString(_cursorIndexOfMappedValue);
                    _item_1 = new LoggingEventPropertyEntity(_tmpEventId, _tmpMappedKey, _tmpMappedValue);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * None of the bound columns need a type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Adapts `loadExceptions` to the Kotlin callback used by the chunking helper. Each chunk is a
     * smaller map that goes through the normal single-query path.
     */
    private Unit loadExceptionsChunk(
        LongSparseArray<ArrayList<LoggingEventExceptionEntity>> map) {
        loadExceptions(map);
        return Unit.INSTANCE;
    }

    /**
     * Same adapter as `loadExceptionsChunk`, used for property chunks.
     */
    private Unit loadPropertiesChunk(
        LongSparseArray<ArrayList<LoggingEventPropertyEntity>> map) {
        loadProperties(map);
        return Unit.INSTANCE;
    }

    /**
     * Runs `COUNT(*)` and reads column 0 of the first row. It falls back to 0 only if the cursor
     * yields no row, and in every case it closes the cursor and returns the query object to its
     * pool.
     */
    @Override
    public int countEvents() {
        final String _sql = "SELECT COUNT(*) FROM events";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Deletes every entity in the set by id in one transaction. If any delete throws, success is
     * never marked and `endTransaction` rolls the whole set back.
     */
    @Override
    public void deleteEvents(final Set<LoggingEventEntity> eventsToDelete) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            eventDeleter.handleMultiple(eventsToDelete);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected List<Long> insertEvents(final List<LoggingEventEntity> events) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // database.setTransactionSuccessful() runs only if the insert returns normally. database.endTransaction() runs in every
            // case.
            final List<Long> _result = eventInserter.insertAndReturnIdsList(events);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertExceptions(final List<LoggingEventExceptionEntity> exceptions) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            exceptionInserter.insert(exceptions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<FullLoggingEvent> loggingEvents) {
        database.beginTransaction();
        try {
            // All work done by super.insertAll runs between database.beginTransaction() and database.endTransaction().
            // database.setTransactionSuccessful() is reached only if it returns without throwing.
            super.insertAll(loggingEvents);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    protected void insertProperties(final List<LoggingEventPropertyEntity> properties) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            propertyInserter.insert(properties);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteUpTo(final long timestamp) {
        database.assertNotSuspendingTransaction();
        // The statement is bound before the try. Once inside, it is always handed back through release
        // in the outer finally, after the inner finally has run database.endTransaction().
        final SupportSQLiteStatement _stmt = deleteBeforeStatement.acquire();
        _stmt.bindLong(1, timestamp);
        try {
            database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            deleteBeforeStatement.release(_stmt);
        }
    }

    @Override
    public List<FullLoggingEvent> loadEvents(int batchSize, int offset) {
        final String _sql = "SELECT * FROM events ORDER by event_id ASC, timestamp ASC LIMIT ? OFFSET ?";
        final int _argCount = 2;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        _statement.bindLong(1, batchSize);
        _statement.bindLong(2, offset);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, true, null);
        try {
            final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
            final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfFormattedMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formatted_message");
            final int _cursorIndexOfLoggerName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "logger_name");
            final int _cursorIndexOfLevelString = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "level_string");
            final int _cursorIndexOfThreadName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thread_name");
            // The first pass over the cursor puts one empty list per event id into each map. Those
            // lists are filled by `loadProperties` and `loadExceptions` before any result is
            // built.
            final LongSparseArray<ArrayList<LoggingEventPropertyEntity>> _collectionProperties = new LongSparseArray<>();
            final LongSparseArray<ArrayList<LoggingEventExceptionEntity>> _collectionExceptions = new LongSparseArray<>();
            while (_cursor.moveToNext()) {
                {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                    // The `containsKey` check keeps a repeated id from replacing a list that is
                    // already there.
                    if (!_collectionProperties.containsKey(_tmpKey)) {
                        _collectionProperties.put(_tmpKey, new ArrayList<LoggingEventPropertyEntity>());
                    }
                }
                {
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                    if (!_collectionExceptions.containsKey(_tmpKey_1)) {
                        _collectionExceptions.put(_tmpKey_1, new ArrayList<LoggingEventExceptionEntity>());
                    }
                }
            }
            // Rewinds to before the first row, so the second `moveToNext` loop starts again at row
            // 0.
            _cursor.moveToPosition(-1);
            // Fetches the related rows for the whole page in one query per table, or one per
            // 999-id chunk, instead of one query per event.
            loadProperties(_collectionProperties);
            loadExceptions(_collectionExceptions);
            // Pre-sizes the list to the page's row count, since each cursor row becomes exactly
            // one result.
            final List<FullLoggingEvent> _result = new ArrayList<FullLoggingEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LoggingEventEntity _item;
                final long _tmpEventId;
                _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                final String _tmpFormattedMessage;
                _tmpFormattedMessage = _cursor.getString(_cursorIndexOfFormattedMessage);
                final String _tmpLoggerName;
                _tmpLoggerName = _cursor.getString(_cursorIndexOfLoggerName);
                final String _tmpLevelString;
                _tmpLevelString = _cursor.getString(_cursorIndexOfLevelString);
                final String _tmpThreadName;
                // `thread_name` is the only nullable event column, so it is checked before
                // reading. The other columns are read directly.
                if (_cursor.isNull(_cursorIndexOfThreadName)) {
                    _tmpThreadName = null;
                } else {
                    _tmpThreadName = _cursor.getString(_cursorIndexOfThreadName);
                }
                _item = new LoggingEventEntity(_tmpEventId, _tmpTimestamp, _tmpFormattedMessage, _tmpLoggerName, _tmpLevelString, _tmpThreadName);
                final ArrayList<LoggingEventPropertyEntity> _tmpPropertiesCollection;
                final long _tmpKey_2;
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                // Every id on this page was added in the first pass, so the lookup finds a list.
                // An event with no stored properties gets an empty list rather than null.
                _tmpPropertiesCollection = _collectionProperties.get(_tmpKey_2);
                final ArrayList<LoggingEventExceptionEntity> _tmpExceptionsCollection;
                final long _tmpKey_3;
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                _tmpExceptionsCollection = _collectionExceptions.get(_tmpKey_3);
                final FullLoggingEvent _item_1;
                // Combines the event row with its two related lists.
                _item_1 = new FullLoggingEvent(_item, _tmpPropertiesCollection, _tmpExceptionsCollection);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query object to its pool on both the normal and
            // the exceptional path.
            _cursor.close();
            _statement.release();
        }
    }
}
