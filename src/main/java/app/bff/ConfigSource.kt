/*
 * Contract for loading TransferData asynchronously for a transfer leg type and locale.
 */
package app.bff

import app.bff.model.TransferLegType
import transfer2.TransferData
import io.reactivex.Single

interface ConfigSource {

    fun fetchConfig(request: TransferLegType, locale: String): Single<TransferData>
}
