package upload

/**
 * Representation of a file upload.
 *
 */
internal data class Upload(
    val uri: String,
    val name: String,
    val size: Long,
    val mimeType: String
)
