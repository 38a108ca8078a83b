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

import t0.f_2;

import t4.h_2;
import t4.i_2;
import t4.q_2;
import t4.t_2;
import t4.x_2;

import v4.e_2;

import x4.k_2;

public final class EventDaoImpl extends EventBatch {
    private final q_2 database;

    private final i_2<LoggingEventEntity> eventInserter;

    private final i_2<LoggingEventExceptionEntity> exceptionInserter;

    private final i_2<LoggingEventPropertyEntity> propertyInserter;

    private final h_2<LoggingEventEntity> eventDeleter;

    private final x_2 deleteBeforeStatement;

    public EventDaoImpl(final q_2 __db) {
        this.database = __db;
        this.eventInserter = new i_2<LoggingEventEntity>(__db) {
            @Override
            protected String e() {
                // An event_id of 0 is bound as NULL through nullif, so 0 is never written as an
                // id. Any other id is written as given, and OR REPLACE lets a new row displace an
                // existing row it conflicts with.
                return "INSERT OR REPLACE INTO `events` (`event_id`,`timestamp`,`formatted_message`,`logger_name`,`level_string`,`thread_name`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void i(final k_2 statement,
                    final LoggingEventEntity entity) {
                statement.D1(1, entity.a());
                statement.D1(2, entity.f());
                statement.k1(3, entity.b());
                statement.k1(4, entity.d());
                statement.k1(5, entity.c());
                // thread_name is the only nullable column here. The other strings are bound
                // without a null check.
                if (entity.e() == null) {
                    statement.W1(6);
                } else {
                    statement.k1(6, entity.e());
                }
            }
        };
        this.exceptionInserter = new i_2<LoggingEventExceptionEntity>(__db) {
            @Override
            protected String e() {
                return "INSERT OR REPLACE INTO `exceptions` (`event_id`,`i`,`trace_line`) VALUES (?,?,?)";
            }

            @Override
            protected void i(final k_2 statement,
                    final LoggingEventExceptionEntity entity) {
                statement.D1(1, entity.c());
                statement.D1(2, entity.d());
                statement.k1(3, entity.e());
            }
        };
        this.propertyInserter = new i_2<LoggingEventPropertyEntity>(__db) {
            @Override
            protected String e() {
                return "INSERT OR REPLACE INTO `properties` (`event_id`,`mapped_key`,`mapped_value`) VALUES (?,?,?)";
            }

            @Override
            protected void i(final k_2 statement,
                    final LoggingEventPropertyEntity entity) {
                statement.D1(1, entity.c());
                statement.k1(2, entity.d());
                statement.k1(3, entity.e());
            }
        };
        this.eventDeleter = new h_2<LoggingEventEntity>(__db) {
            @Override
            protected String e() {
                return "DELETE FROM `events` WHERE `event_id` = ?";
            }

            @Override
            protected void i(final k_2 statement,
                    final LoggingEventEntity entity) {
                statement.D1(1, entity.a());
            }
        };
        this.deleteBeforeStatement = new x_2(__db) {
            @Override
            public String e() {
                // The comparison is inclusive: an event whose timestamp equals the given value is
                // deleted too.
                final String _query = "DELETE FROM events WHERE timestamp <= ?";
                return _query;
            }
        };
    }

    private void loadExceptions(
            final f_2<ArrayList<LoggingEventExceptionEntity>> _map) {
        if (_map.m()) {
            return;
        }
        // Too many keys for one query: fetch them in chunks.
        if (_map.t() > 999) {
            final EventDaoImpl self = this;
            // Each chunk goes back through loadExceptions with a smaller map. The helper returns
            // Unit.a because the callback is a Kotlin function type.
            v4.d_2.b(_map, true, (map) -> self.loadExceptionsChunk(map));
            return;
        }
        final StringBuilder _stringBuilder = e_2.b();
        // One placeholder per key. The key count stays at or below 999 here, which is SQLite's
        // long-standing default limit on bound parameters per statement.
        _stringBuilder.append("SELECT `event_id`,`i`,`trace_line` FROM `exceptions` WHERE `event_id` IN (");
        final int _inputSize = _map.t();
        e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count must equal the number of placeholders appended above. Binding starts
        // at index 1.
        final int _argCount = 0 + _inputSize;
        final t_2 _stmt = t_2.d(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.t(); i++) {
            final long _item = _map.n(i);
            _stmt.D1(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = v4.b_2.b(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = v4.a_2.d(_cursor, "event_id");
            // Without an event_id column no row can be matched to a key, so the lists stay as they
            // were.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These fixed indices follow the column order of the SELECT above. Reordering the
            // SELECT columns means changing them too.
            final int _cursorIndexOfEventId = 0;
            final int _cursorIndexOfI = 1;
            final int _cursorIndexOfTraceLine = 2;
            while (_cursor.moveToNext()) {
                // Rows whose event_id is not a key in the map are skipped.
                final ArrayList<LoggingEventExceptionEntity> _tmpRelation = _map.g(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final LoggingEventExceptionEntity _item_1;
                    final long _tmpEventId;
                    _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                    final int _tmpI;
                    _tmpI = _cursor.getInt(_cursorIndexOfI);
                    final String _tmpTraceLine;
                    _tmpTraceLine = _cursor.getString(_cursorIndexOfTraceLine);
                    _item_1 = new LoggingEventExceptionEntity(_tmpEventId, _tmpI, _tmpTraceLine);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    private void loadProperties(
            final f_2<ArrayList<LoggingEventPropertyEntity>> _map) {
        if (_map.m()) {
            return;
        }
        // Too many keys for one query: fetch them in chunks.
        if (_map.t() > 999) {
            final EventDaoImpl self = this;
            // Each chunk goes back through loadProperties with a smaller map, as for exceptions.
            v4.d_2.b(_map, true, (map) -> self.loadPropertiesChunk(map));
            return;
        }
        final StringBuilder _stringBuilder = e_2.b();
        _stringBuilder.append("SELECT `event_id`,`mapped_key`,`mapped_value` FROM `properties` WHERE `event_id` IN (");
        final int _inputSize = _map.t();
        e_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final t_2 _stmt = t_2.d(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.t(); i++) {
            final long _item = _map.n(i);
            _stmt.D1(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = v4.b_2.b(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = v4.a_2.d(_cursor, "event_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfEventId = 0;
            final int _cursorIndexOfMappedKey = 1;
            final int _cursorIndexOfMappedValue = 2;
            while (_cursor.moveToNext()) {
                final ArrayList<LoggingEventPropertyEntity> _tmpRelation = _map.g(_cursor.getLong(_itemKeyIndex));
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

    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }

    private Unit loadExceptionsChunk(
        f_2<ArrayList<LoggingEventExceptionEntity>> map) {
        loadExceptions(map);
        return Unit.a;
    }

    private Unit loadPropertiesChunk(
        f_2<ArrayList<LoggingEventPropertyEntity>> map) {
        loadProperties(map);
        return Unit.a;
    }

    @Override
    public int getBatchSize() {
        final String _sql = "SELECT COUNT(*) FROM events";
        final int _argCount = 0;
        final t_2 _statement = t_2.d(_sql, _argCount);
        database.d();
        final Cursor _cursor = v4.b_2.b(database, _statement, false, null);
        try {
            final int _result;
            // An empty result counts as 0 rows. The count is read as an int.
            if (_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp;
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen even when
            // reading throws.
            _cursor.close();
            _statement.h();
        }
    }

    @Override
    public void markSent(final Set<LoggingEventEntity> eventsToDelete) {
        database.d();
        database.e();
        try {
            // Rows are matched on event_id alone (see the delete statement's binding). Other
            // fields of each entity play no part.
            eventDeleter.k(eventsToDelete);
            database.B();
        } finally {
            database.i();
        }
    }

    @Override
    protected List<Long> computeTimestamps(final List<LoggingEventEntity> events) {
        database.d();
        database.e();
        try {
            // database.B() runs only if the insert returns normally. database.i() runs in every
            // case.
            final List<Long> _result = eventInserter.l(events);
            database.B();
            return _result;
        } finally {
            database.i();
        }
    }

    @Override
    protected void sendExceptions(final List<LoggingEventExceptionEntity> exceptions) {
        database.d();
        database.e();
        try {
            exceptionInserter.j(exceptions);
            database.B();
        } finally {
            database.i();
        }
    }

    @Override
    public void flushEvents(final List<FullLoggingEvent> loggingEvents) {
        database.e();
        try {
            // All work done by super.flushEvents runs between database.e() and database.i().
            // database.B() is reached only if it returns without throwing.
            super.flushEvents(loggingEvents);
            database.B();
        } finally {
            database.i();
        }
    }

    @Override
    protected void sendProperties(final List<LoggingEventPropertyEntity> properties) {
        database.d();
        database.e();
        try {
            propertyInserter.j(properties);
            database.B();
        } finally {
            database.i();
        }
    }

    @Override
    public void setLastSent(final long timestamp) {
        database.d();
        // The statement is bound before the try. Once inside, it is always handed back through h
        // in the outer finally, after the inner finally has run database.i().
        final k_2 _stmt = deleteBeforeStatement.b();
        _stmt.D1(1, timestamp);
        try {
            database.e();
            try {
                _stmt.L();
                database.B();
            } finally {
                database.i();
            }
        } finally {
            deleteBeforeStatement.h(_stmt);
        }
    }

    @Override
    public List<FullLoggingEvent> loadEvents(int batchSize, int offset) {
        // Rows come ordered by event_id, then timestamp, so consecutive LIMIT/OFFSET pages follow
        // that order. The offset counts rows as they stand when each page is read.
        final String _sql = "SELECT * FROM events ORDER by event_id ASC, timestamp ASC LIMIT ? OFFSET ?";
        final int _argCount = 2;
        final t_2 _statement = t_2.d(_sql, _argCount);
        _statement.D1(1, batchSize);
        _statement.D1(2, offset);
        database.d();
        final Cursor _cursor = v4.b_2.b(database, _statement, true, null);
        try {
            final int _cursorIndexOfEventId = v4.a_2.e(_cursor, "event_id");
            final int _cursorIndexOfTimestamp = v4.a_2.e(_cursor, "timestamp");
            final int _cursorIndexOfFormattedMessage = v4.a_2.e(_cursor, "formatted_message");
            final int _cursorIndexOfLoggerName = v4.a_2.e(_cursor, "logger_name");
            final int _cursorIndexOfLevelString = v4.a_2.e(_cursor, "level_string");
            final int _cursorIndexOfThreadName = v4.a_2.e(_cursor, "thread_name");
            final f_2<ArrayList<LoggingEventPropertyEntity>> _collectionProperties = new f_2<>();
            final f_2<ArrayList<LoggingEventExceptionEntity>> _collectionExceptions = new f_2<>();
            // Every distinct event_id gets an empty list in both maps before the child queries
            // run. Each event therefore receives a list, and an event with no child rows keeps an
            // empty one.
            while (_cursor.moveToNext()) {
                {
                    final long _tmpKey;
                    _tmpKey = _cursor.getLong(_cursorIndexOfEventId);
                    if (!_collectionProperties.e(_tmpKey)) {
                        _collectionProperties.p(_tmpKey, new ArrayList<LoggingEventPropertyEntity>());
                    }
                }
                {
                    final long _tmpKey_1;
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfEventId);
                    if (!_collectionExceptions.e(_tmpKey_1)) {
                        _collectionExceptions.p(_tmpKey_1, new ArrayList<LoggingEventExceptionEntity>());
                    }
                }
            }
            // Rewinds to before the first row so the second pass reads every row again. The first
            // pass only collected keys.
            _cursor.moveToPosition(-1);
            loadProperties(_collectionProperties);
            loadExceptions(_collectionExceptions);
            // Sized to the row count because exactly one FullLoggingEvent is added per row.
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
                if (_cursor.isNull(_cursorIndexOfThreadName)) {
                    _tmpThreadName = null;
                } else {
                    _tmpThreadName = _cursor.getString(_cursorIndexOfThreadName);
                }
                _item = new LoggingEventEntity(_tmpEventId, _tmpTimestamp, _tmpFormattedMessage, _tmpLoggerName, _tmpLevelString, _tmpThreadName);
                final ArrayList<LoggingEventPropertyEntity> _tmpPropertiesCollection;
                final long _tmpKey_2;
                // Lists are looked up by event_id, so rows sharing an id would share the same list
                // objects.
                _tmpKey_2 = _cursor.getLong(_cursorIndexOfEventId);
                _tmpPropertiesCollection = _collectionProperties.g(_tmpKey_2);
                final ArrayList<LoggingEventExceptionEntity> _tmpExceptionsCollection;
                final long _tmpKey_3;
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfEventId);
                _tmpExceptionsCollection = _collectionExceptions.g(_tmpKey_3);
                final FullLoggingEvent _item_1;
                _item_1 = new FullLoggingEvent(_item, _tmpPropertiesCollection, _tmpExceptionsCollection);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.h();
        }
    }
}
