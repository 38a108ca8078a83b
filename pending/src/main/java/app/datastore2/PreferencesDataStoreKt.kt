package app.datastore2

import android.content.Context
import ey0.e1_2
import ey0.o0_2
import ey0.p0_2
import ey0.x2_2
import kotlin.properties.ReadOnlyProperty
import t1.c_2
import t1.e_2
import u1.b_2
import w1.d_2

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
    corruptionHandler: b_2<d_2>? = null,
    produceMigrations: (Context) -> List<c_2<d_2>> = { listOf() },
    scope: o0_2 = p0_2.a(e1_2.b().S(x2_2.b(null, 1, null)))
): ReadOnlyProperty<Context, e_2<d_2>> {
    // Returns a delegate rather than a store: nothing is created until first read. Each delegate
    // keeps its own store, and the default scope is built anew on every call.
    return PreferencesDataStoreDelegate(name, corruptionHandler, produceMigrations, scope)
}
