package app.db.migration

import x4.g_2

/**
 * One migration step that acts on the given g_2 database handle.
 */
interface MigrationStep {
    fun migrate(db: g_2)
}
