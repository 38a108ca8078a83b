package app.db.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One migration step that acts on the given SupportSQLiteDatabase handle.
 */
interface MigrationStep {
    fun migrate(db: SupportSQLiteDatabase)
}
