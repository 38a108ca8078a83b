/*
 * Adds CountryEventNone, a singleton CountryEvent case carrying no data.
 */
package app.payment.input

sealed class CountryEventBase : CountryEvent {
    object CountryEventNone : CountryEventBase()
}
