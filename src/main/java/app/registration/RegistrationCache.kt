/*
 * Declares the registration cache contract, holding an immutable record of citizenship, names and
 * birth.
 */
package app.registration

import app.payments3.Country

interface RegistrationCache {

    /**
     * All four fields default to null and are private, so callers can only construct and compare
     * instances.
     */
    data class Cache (
        private val citizenship: Country? = null,
        private val firstName: String? = null,
        private val lastName: String? = null,
        private val birth: String? = null,
    )
}
