package app.datastore2

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.properties.ReadOnlyProperty
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences

/**
 * Creates a property delegate that lazily provides one preferences data store.
 *
 * @param name The preferences name, used to create a file named "$name.preferences_pb"
 * @param corruptionHandler Optional handler for corrupted preferences data.
 * @param produceMigrations produce the migrations. The application context is passed in to these
 * callbacks as a parameter.
 * @param scope The scope handed to the data store
 */
fun preferencesDataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { listOf() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    // Returns a delegate rather than a store: nothing is created until first read. Each delegate
    // keeps its own store, and the default scope is built anew on every call.
    return PreferencesDataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
}
