package app.datastore2

import android.content.Context
import ey0.o0_2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import t1.c_2
import t1.e_2
import u1.b_2
import w1.d_2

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
    private val corruptionHandler: b_2<d_2>?,
    private val produceMigrations: (Context) -> (List<c_2<d_2>>),
    private val scope: o0_2
) : ReadOnlyProperty<Context, e_2<d_2>> {
    private val lock = Any()

    /**
     * Volatile so the lock-free fast path sees a fully published store.
     */
    @Volatile
    private var INSTANCE: e_2<d_2>? = null

    override fun getValue(thisRef: Context, property: KProperty<*>): e_2<d_2> {
        return INSTANCE ?: synchronized(lock) {
            // Rechecked under the lock so two racing first reads create only one store.
            if (INSTANCE == null) {
                // Only the application context reaches the migrations and the file lambda, never
                // the caller's context.
                val applicationContext = thisRef.applicationContext
                INSTANCE = w1.c_2.a.a(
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
