package app.payments3

/**
 * The comparison ignores case, and uppercase() does not depend on the device locale.
 */
fun TransferCountry.isRussia() = this.isoA2.uppercase() == "RU"

fun TransferCountry.isUkraine() = this.isoA2.uppercase() == "UA"

fun TransferCountry.isPhilippines() = this.isoA2.uppercase() == "PH"

/**
 * With several currencies, returns the first one that is not EUR; otherwise the only one, if any.
 */
fun List<Currency2>.findEurCurrencyCode() =
    if (this.size > 1) {
        // Throws NoSuchElementException if every entry is EUR, e.g. two EUR entries.
        this.first { currency -> currency.name != "EUR" }.name
    } else {
        // An empty list gives null.
        this.firstOrNull()?.name
    }
