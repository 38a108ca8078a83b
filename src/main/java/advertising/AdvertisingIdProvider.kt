/*
 * Declares a source that supplies an advertising identifier as a Single.
 */
package advertising

import io.reactivex.Single

interface AdvertisingIdProvider {

    fun getAdvertisingId(): Single<String>
}
