/*
 * Sends back presses and the first auth-header request into the store as events, and turns the
 * store's gateway effects into router navigation. The view model starts the flow when it is built.
 * After that the store decides what happens and answers with effects. handleNavigation maps those
 * effects to a payment result screen, the exit dialog or leaving the screen.
 */
package com.zallavo.presentation.fragments.topupgateway

import app.di7.AppComponent
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.TopUpGatewayScreen2
import app.payment.flow.PaymentResultV2StateOld
import mvi.BasePresenter
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.TopUpGatewayState
import app.transfer.flow.TransferStore

class TopUpGatewayViewModel(
    private val router: AppComponent,
    store: TransferStore,
) : BasePresenter<TopUpGatewayState, GatewayEvent, app.mvi.Event, GatewayEffect>(store) {

    init {
        // Dispatched from init, so the auth header is requested as soon as the view model exists,
        // before any user action.
        dispatch(GatewayEvent.GettingAuthHeader)
    }

    override fun onBackPressed(): Boolean {
        dispatch(GatewayEvent.BackClicked)
        // Returning true consumes the press, so the screen leaves only when the store answers with
        // the BackPressed effect.
        return true
    }

    override fun handleNavigation(navigationCommand: GatewayEffect) {
        when (navigationCommand) {
            is GatewayEffect.GoToResult -> {
                // Unlike the next two branches, this one passes no status, so the result screen
                // gets whatever status PaymentResultV2StateOld takes when none is given.
                router.navigateTo(
                    PaymentResultScreen(
                        state = PaymentResultV2StateOld(
                            paymentIdHash = navigationCommand.paymentIdHash,
                            extra = navigationCommand.extra,
                            refreshType = navigationCommand.refreshType,
                            hasReceipt = navigationCommand.hasReceipt,
                        )
                    )
                )
            }
            is GatewayEffect.Repeat3ds -> {
                // Repeat3ds and GoToTimeout build the same result screen from the same fields;
                // only the effect that leads here differs.
                router.navigateTo(
                    PaymentResultScreen(
                        state = PaymentResultV2StateOld(
                            paymentIdHash = navigationCommand.paymentIdHash,
                            status = navigationCommand.status,
                            extra = navigationCommand.extra,
                            refreshType = navigationCommand.refreshType,
                            hasReceipt = navigationCommand.hasReceipt,
                        )
                    )
                )
            }
            is GatewayEffect.GoToTimeout -> {
                router.navigateTo(
                    PaymentResultScreen(
                        state = PaymentResultV2StateOld(
                            paymentIdHash = navigationCommand.paymentIdHash,
                            status = navigationCommand.status,
                            extra = navigationCommand.extra,
                            refreshType = navigationCommand.refreshType,
                            hasReceipt = navigationCommand.hasReceipt,
                        )
                    )
                )
            }
            GatewayEffect.GoToExitDialog -> {
                // The exit dialog over this page; its confirm comes back to the page as exit_result_key.
                router.navigateTo(TopUpGatewayScreen2())
            }
            GatewayEffect.BackPressed -> router.exit()
        }
    }
}
