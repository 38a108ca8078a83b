/*
 * Navigation commands that open the payment screen for one payment method. Each carries the init
 * data, a successful transfer pre-calculation and an optional promo code. Because the interface is
 * sealed, a when over PaymentDestination can cover every destination without an else branch.
 */
package app.transfer3

import app.payment5.TransferResult
import app.paymentmethods.state.PaymentMethodsState.InitData
import app.mvi.NavigationCommand

sealed interface PaymentDestination : NavigationCommand {

    data class GoToGcashPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination

    data class GoToSofortPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination

    data class GoToWbankPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination


    data class GoToPixPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination

    data class GoToPayMayaPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination

    data class GoToBlikPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination

    /**
     * Unlike the other destinations, card payment needs a required card pre-calculation plus a
     * second, nullable pre-calculation in preCalcGpay.
     */
    data class GoToCardPayment(
        val initData: InitData,
        val preCalcCard: TransferResult.Success,
        val preCalcGpay: TransferResult.Success?,
        val promoCode: String?
    ) : PaymentDestination

    data class GoToMobileMoneyPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination

    data class GoToSepaPayment(
        val initData: InitData,
        val preCalc: TransferResult.Success,
        val promoCode: String?
    ) : PaymentDestination


}
