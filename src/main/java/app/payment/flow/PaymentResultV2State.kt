/*
 * Holds everything the payment result screen shows: the core transfer data in stateV1, plus the
 * state of each UI component, each defaulting to hidden, invisible or missing. Through delegation
 * every TransferInfo member is answered by stateV1, so extensions such as isC2C and isSepaOut work
 * on this state directly.
 */
package app.payment.flow

import app.payment5.PaymentResultPresentation
import com.zallavo.ui.component.FendaVexComponent
import com.zallavo.ui.component.LimitsComponent
import com.zallavo.ui.component.ProcessingButton
import com.zallavo.ui.component.ProcessingView
import com.zallavo.ui.component.RateGooglePlayComponent
import com.zallavo.ui.component.TransactionNumberComponent

/**
 * Copy with a new stateV1 to change the transfer data; the component fields keep their values.
 */
data class PaymentResultV2State(
    val stateV1: PaymentResultV2StateOld,
    val processing: ProcessingView.ViewState = ProcessingView.ViewState.InvisibleState,
    val processingButton: ProcessingButton.State = ProcessingButton.State.Invisible,
    val secondaryButton: SecondaryButtonState = SecondaryButtonState.Missing,
    val limits: LimitsComponent.State = LimitsComponent.State.Hidden,
    val transactionNumber: TransactionNumberComponent.TransactionNumberState = TransactionNumberComponent.TransactionNumberState.TransactionNumberHidden,
    val rateUs: RateGooglePlayComponent.State = RateGooglePlayComponent.State.Hidden,
    val receiptButton: ReceiptButtonState = ReceiptButtonState.Missing,
    val errorSecondaryButton: PaymentState = PaymentState.Absent,
    val fendaVex: FendaVexComponent.State = FendaVexComponent.State.Hidden,
    val resultPresentation: PaymentResultPresentation = PaymentResultPresentation()
) : TransferInfo by stateV1
