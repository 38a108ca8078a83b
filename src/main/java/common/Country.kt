package common

/** A country the identity SDK offers: its ISO code and its name. */
data class Country(val code: String, val name: String) {

    /** Its name: what a country list or field shows for it. */
    override fun toString(): String = name

    /** Whether the typed text begins its name (ignoring case), so that it leads the search's results. */
    fun matchesQuery(query: String): Boolean = name.startsWith(query, ignoreCase = true)

    companion object {
        /** From an ISO code to name map, in the map's order. */
        fun fromMap(countries: Map<String, String>): List<Country> = countries.map { (code, name) -> Country(code, name) }
    }
}
