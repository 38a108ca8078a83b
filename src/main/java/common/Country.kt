package common

/** A country the identity SDK offers: its ISO code and its name. */
data class Country(val code: String, val name: String) {

    companion object {
        /** From an ISO code to name map, in the map's order. */
        fun fromMap(countries: Map<String, String>): List<Country> = countries.map { (code, name) -> Country(code, name) }
    }
}
