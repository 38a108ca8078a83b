package app.datastore2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory

/**
 * A Context delegate that creates its preferences data store once, from the application context.
 *
 * @param name The preferences name, used to create a file named "$name.preferences_pb"
 * @param corruptionHandler Optional handler for corrupted preferences data.
 * @param produceMigrations produce the migrations. The application context is passed in to these
 * callbacks as a parameter.
 * @param scope The scope handed to the data store
 */
class PreferencesDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: (Context) -> (List<DataMigration<Preferences>>),
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    private val lock = Any()

    /**
     * Volatile so the lock-free fast path sees a fully published store.
     */
    @Volatile
    private var INSTANCE: DataStore<Preferences>? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        return INSTANCE ?: synchronized(lock) {
            // Rechecked under the lock so two racing first reads create only one store.
            if (INSTANCE == null) {
                // Only the application context reaches the migrations and the file lambda, never
                // the caller's context.
                val applicationContext = thisRef.applicationContext
                INSTANCE = PreferenceDataStoreFactory.create(
                    corruptionHandler,
                    produceMigrations(applicationContext),
                    scope
                ) { applicationContext.preferencesFile(name) }
            }
            // Non-null here: set just above or by an earlier lock holder.
            INSTANCE!!
        }
    }
}
