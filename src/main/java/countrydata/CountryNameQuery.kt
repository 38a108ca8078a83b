package countrydata

/** The country search's predicate over the typed text. */
class CountryNameQuery(private val query: String) {

    /** Whether [text] holds the typed text, ignoring case; [mode] 1, the country list's, matches it anywhere in the text. */
    fun matches(mode: Int, text: String): Boolean = text.contains(query, ignoreCase = true)
}
