package app.model3

/**
 * density is kept as a String, not a number, and every field is required.
 */
data class ImageResourceEntity(
    val url: String,
    val providerInfoId: String,
    val density: String
)
