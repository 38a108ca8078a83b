/*
 * Fetches providers for a key from the payments API. Each returned DTO becomes a
 * MobileServiceProvider, with its code and name copied.
 */
package app.terminal.fees

import app.network2.PaymentsApi
import app.provider2.MobileServiceProvider
import io.reactivex.Single

class TerminalPageLoader(

    private val terminalV2Api: PaymentsApi,

    ) : PageLoaderBase() {

    /**
     * A null square logo becomes an empty string, so logo is never null.
     */
    override fun fetchRemote(key: Int): Single<List<MobileServiceProvider>> {
        return terminalV2Api.getMobileServiceProviders(key)
            .map { restApiResponse ->
                restApiResponse.body.map { dto ->
                    MobileServiceProvider(
                        code = dto.code,
                        name = dto.name,
                        logo = dto.squareLogo.orEmpty(),
                    )
                }
            }
    }

}
