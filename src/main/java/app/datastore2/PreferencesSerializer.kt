/*
 * Reads a stored preference map from a stream and reports protobuf parse failures as data store
 * corruption errors.
 */
package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

/**
 * Parses a [PreferenceMap] from an input stream, reporting malformed data as a
 * [CorruptionException].
 */
internal class PreferencesSerializer {

    companion object {

        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferenceMap {
            try {
                return PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                // Other IOExceptions pass through unwrapped, so only malformed protobuf content is
                // reported as corruption, and the parse error is kept as the cause.
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
