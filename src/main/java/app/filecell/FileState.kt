package app.filecell

/**
 * These are the display values for a file cell. A null textColor falls back to the theme color,
 * and the other null fields are not applied.
 */
data class FileState(
        val fileName: String = "",
        val fileSize: Long = 0L,
        val textColor: Int? = null,
        val iconColor: Int? = null,
        val backgroundColor: Int? = null,
        val backgroundDrawable: Int? = null
)
