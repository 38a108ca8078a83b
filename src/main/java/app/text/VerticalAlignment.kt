package app.text

/**
 * Sets where glyphs sit within the line; BASELINE leaves them in place.
 */
enum class VerticalAlignment {

    TOP,
    CENTER,
    BASELINE,
    BOTTOM
}
