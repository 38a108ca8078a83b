/*
 * Declares one submission returning a Completable, implemented by MarketingConsentSubmitter.
 */
package marketing

import io.reactivex.Completable

interface ConsentSubmitter {
    fun submit(): Completable
}
