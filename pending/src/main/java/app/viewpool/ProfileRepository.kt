/*
 * Reads a per-id ColorTheme stored as JSON through Jetpack DataStore, returning a copy of the
 * default theme carrying that id whenever nothing usable is stored. Stores come from a
 * process-wide cache keyed by id. The Serializer maps missing or unreadable data to null, which
 * loadProfile turns into the fallback, and errors are logged rather than thrown.
 */
package app.viewpool

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import app.log.Logger
import app.log.level.Severity
import app.viewpool.profile.ColorTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.WeakHashMap
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

open class ProfileRepository(
    private val context: Context,
    private val defaultProfile: ColorTheme,
) {

    /**
     * Runs on the IO dispatcher and takes only the first value of the store's flow. An exception
     * or a null value both give defaultProfile.copy(id = id), so id "a" with no file yields the
     * default renamed to "a".
     */
    open suspend fun loadProfile(id: String): ColorTheme = withContext(Dispatchers.IO) {
        runCatching {
            context.getOrCreateProfile(id).data.first()
        }
            .onFailure {
                if (Logger.isAtLeast(Severity.ERROR)) {
                    Log.e("OptimizedViewPreCreationProfileRepository", "", it)
                }
            }
            .getOrNull()
            ?: defaultProfile.copy(id = id)
    }

    private companion object Factory {

        /**
         * Holds one DataStore per id for the whole process, since DataStore allows just one active
         * instance per file.
         */
        val cache = HashMap<String, DataStore<ColorTheme?>>()

        fun Context.getOrCreateProfile(id: String): DataStore<ColorTheme?> =
            synchronized(cache) {
                // The lookup and the insert happen under the same lock, so two threads asking for
                // a new id create only one store.
                cache.getOrPut(id) {
                    DataStoreFactory.create(
                        serializer = Serializer,
                        produceFile = {
                            File(filesDir, "evsanix_optimized_viewpool_profile_$id.json")
                        },
                    )
                }
            }
    }

    @OptIn(ExperimentalSerializationApi::class)
    private object Serializer : androidx.datastore.core.Serializer<ColorTheme?> {
        private val json = Json { d(false) }

        /**
         * A missing file reads as this null, which loadProfile replaces with the default.
         */
        override val defaultValue: ColorTheme? = null

        override suspend fun readFrom(input: InputStream): ColorTheme? =
            runCatching {
                json.decodeFromStream<ColorTheme?>(input)
            }
                .onFailure {
                    if (Logger.isAtLeast(Severity.ERROR)) {
                        Log.e("OptimizedViewPreCreationProfileRepository", "", it)
                    }
                }
                .getOrNull()

        /**
         * Encoding failures are logged and not rethrown, so the caller's write does not fail.
         */
        override suspend fun writeTo(t: ColorTheme?, output: OutputStream) {
            runCatching {
                json.encodeToStream(t, output)
            }
                .onFailure {
                    if (Logger.isAtLeast(Severity.ERROR)) {
                        Log.e("OptimizedViewPreCreationProfileRepository", "", it)
                    }
                }
        }
    }
}
