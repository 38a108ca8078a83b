/*
 * Describes an external account: optional reference, label, and an asynchronous status lookup.
 */
package app.transfer4

import io.reactivex.Single

interface ExternalAccountSource {
    val reference: String?
    val label: String
    fun fetchStatus(): Single<String>
}
