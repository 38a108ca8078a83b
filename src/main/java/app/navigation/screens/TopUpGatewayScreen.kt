/*
 * Opens the top-up gateway fragment from a payment id hash, the web data to load, the transfer
 * result, a rate refresh type and a receipt flag. createFragment nests these in TopUpGatewayState2
 * as stateV1 of TopUpGatewayState, next to a header whose title is read through the
 * StringProvider.
 */
package app.navigation.screens

import app.payment.flow.TransferResult
import app.payments3.RateType
import strings.StringProvider
import app.topup.gateway.PaymentWebData
import app.topup.gateway.TopUpGatewayState
import app.topup.gateway.TopUpGatewayState2
import com.zallavo.presentation.fragments.topupgateway.TopUpGatewayFragment
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R
import ui.screen.FragmentStackScreen

class TopUpGatewayScreen(
    private val paymentIdHash: String,
    private val externalUrl: PaymentWebData,
    private val extra: TransferResult,
    private val refreshType: RateType,
    private val stringProvider: StringProvider,
    private val hasReceipt: Boolean,
) : FragmentStackScreen() {

    /**
     * externalUrl is stored under the name webData, and authHeader is always set to null when the
     * state is created here.
     */
    override fun createFragment(): TopUpGatewayFragment {
        return TopUpGatewayFragment.newInstance(
            state = TopUpGatewayState(
                stateV1 = TopUpGatewayState2(
                    paymentIdHash = paymentIdHash,
                    webData = externalUrl,
                    extra = extra,
                    refreshType = refreshType,
                    hasReceipt = hasReceipt,
                    authHeader = null,
                ),
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.top_up_gateway_header),
                ),
            ),
        )
    }
}
