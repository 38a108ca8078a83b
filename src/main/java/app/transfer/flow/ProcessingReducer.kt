/*
 * Reduces gateway events by first updating stateV1 through UrlActionReducer and then rebuilding
 * the processing view from that result, so the view always follows showWaitPayment.
 */
package app.transfer.flow

import app.mvi.Reducer
import app.payment.flow.isC2c
import app.topup.gateway.GatewayEvent
import app.topup.gateway.TopUpGatewayState
import com.zallavo.ui.component.ProcessingView

class ProcessingReducer(
    private val strings: Strings
) : Reducer<TopUpGatewayState, GatewayEvent> {
    private val actionReducer = UrlActionReducer()

    data class Strings(
        val inProgressTitle: String,
        val inProgressSubtitle: String,
        val inProgressNotC2CSubtitle: String
    )

    override fun reduce(
        action: GatewayEvent,
        state: TopUpGatewayState
    ): TopUpGatewayState = state.copy(stateV1 = actionReducer.reduce(action, state.stateV1))
        .applyProcessingView()

    private fun TopUpGatewayState.applyProcessingView(): TopUpGatewayState = copy(
        processing = processingViewFor()
    )

    private fun TopUpGatewayState.processingViewFor(): ProcessingView.ViewState = when {
        // For example, after a CheckUrl with a callback URL, showWaitPayment is true and the view
        // shows inProgressTitle with inProgressSubtitle when stateV1.isC2c, or
        // inProgressNotC2CSubtitle otherwise. Any other state hides the view.
        stateV1.showWaitPayment -> ProcessingView.ViewState.InProgressState(
            strings.inProgressTitle,
            if (stateV1.isC2c) strings.inProgressSubtitle else strings.inProgressNotC2CSubtitle
        )
        else -> ProcessingView.ViewState.InvisibleState
    }
}
