/*
 * Implements ConfirmationRepository over PaymentsApi: the REST call is passed with gson through
 * RestErrorMapper.mapErrors, and then only newConfirmationId is taken from the response body.
 */
package app.confirmation.remote

import app.network2.PaymentsApi
import app.network2.RestErrorMapper
import com.google.gson.Gson
import io.reactivex.Single

class RestConfirmationRepository(
    private val terminalV2Api: PaymentsApi,
    private val gson: Gson
) : ConfirmationRepository {

    override fun fetchConfirmation(
        requestId: String,
        confirmationId: String
    ): Single<String> =
        RestErrorMapper.mapErrors(
            terminalV2Api.resendPasswordResetConfirmationCode(
                requestId,
                confirmationId
            ), gson
        )
            .map { response -> response.value.body.newConfirmationId }
}
