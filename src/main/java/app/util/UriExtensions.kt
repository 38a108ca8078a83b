package app.util

import android.net.Uri

/** True for the network schemes (http, https) that the image loader fetches remotely. */
val Uri.isRemoteUri: Boolean
    get() = scheme == "http" || scheme == "https"

/** The file-system path that a file or schemeless URI names, or null for other schemes. */
val Uri.localPath: String?
    get() = if (scheme == null || scheme == "file") path else null
