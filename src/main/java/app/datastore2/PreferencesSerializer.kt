package app.datastore2

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap as PreferencesMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.IOException
import java.io.InputStream

/**
 * Parses a [PreferencesMap] from an input stream, reporting malformed data as a
 * [CorruptionException].
 */
internal class PreferencesSerializer {

    companion object {

        @Throws(IOException::class)
        fun readFrom(input: InputStream): PreferencesMap {
            try {
                return PreferencesMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }
}
