/*
 * Resolves datastore/<fileName> under the application's filesDir without creating the file.
 */
package app.datastore

import android.content.Context
import java.io.File

public fun Context.dataStoreFile(fileName: String): File =
    File(
      applicationContext.filesDir,
      "datastore/$fileName",
    )
