/*
 * Maps a preferences name to its data store file, adding a ".preferences_pb" suffix.
 */
package app.datastore2

import android.content.Context
import app.datastore.dataStoreFile
import java.io.File

internal fun Context.preferencesFile(name: String): File {
    return dataStoreFile("$name.preferences_pb")
}
