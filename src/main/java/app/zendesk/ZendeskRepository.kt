package app.zendesk

import app.network2.PaymentsApi
import callback.ZendeskConfig
import io.reactivex.Single
import zendesk.ZendeskInfo
import zendesk.ZendeskSource

/** The support chat's data: the chat SDK's info once App has set it up, and the backend's chat token for the signed-in wallet. */
class ZendeskRepository(private val paymentsApi: PaymentsApi) : ZendeskSource {

    override fun fetchInfo(): Single<ZendeskInfo> =
        Single.fromCallable { ZendeskConfig.instance.info ?: throw IllegalStateException("The support chat is not set up") }

    override fun fetchStatus(): Single<String> = paymentsApi.createZendeskToken().map { it.body.token }
}
