/*
 * Describes a file picked for upload by its URI, name, size and MIME type.
 */
package app.chat.items

data class UploadFile(
    val uri: String,
    val name: String,
    val size: Long,
    val mimeType: String
)
