/*
 * Tells which country is being chosen: residence or citizenship.
 */
package residence

enum class CountryRole {
    RESIDENCE,
    CITIZENSHIP,
}
