/*
 * Converts the payment result screen state to its saved parcelable form and back.
 * toStateParcelable maps each field through that field's own widget or component mapper, and
 * toState walks the same fields back with the matching inverse mappers. The three optional buttons
 * are sealed two-case types on both sides. Each is mapped with an exhaustive when: Exist becomes
 * Exist with its inner button state converted, and the empty case becomes the other side's empty
 * object. The old-format part, stateV1, has its own pair of mappers, toParcelableOld and
 * toPaymentResultV2. A field added to the state therefore has to be added to both functions and to
 * the parcelable class.
 */
package com.zallavo.presentation.fragments.paymentresultv2

import app.payment.flow.PaymentResultV2State
import app.payment.flow.PaymentState
import app.payment.flow.ReceiptButtonState
import app.payment.flow.SecondaryButtonState
import com.zallavo.ui.component.fromStateParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * Saves the screen state field by field; toState is its inverse. The presentation is not saved and
 * starts from its default again.
 */
fun PaymentResultV2State.toStateParcelable(): PaymentResultV2StateParcelable = PaymentResultV2StateParcelable(
    stateV1 = stateV1.toParcelableOld(),
    processing = processing.toStateParcelable(),
    processingButton = processingButton.toParcelable(),
    secondaryButton = when (val button = secondaryButton) {
        is SecondaryButtonState.Exist -> SecondaryButtonParcelable.Exist(button.state.toStateParcelable())
        // Missing carries no state, so it maps to the NotExist object. The when has no else
        // branch, so a new case in either sealed type stops compilation here until it is mapped.
        SecondaryButtonState.Missing -> SecondaryButtonParcelable.NotExist
    },
    limits = limits.toStateParcelable(),
    transactionNumber = transactionNumber.toStateParcelable(),
    rateUs = rateUs.toStateParcelable(),
    receiptButton = when (val button = receiptButton) {
        is ReceiptButtonState.Exist -> ReceiptButtonParcelable.Exist(button.state.toStateParcelable())
        ReceiptButtonState.Missing -> ReceiptButtonParcelable.NotExist
    },
    errorSecondaryButton = when (val button = errorSecondaryButton) {
        is PaymentState.Exist -> ErrorSecondaryButtonParcelable.Exist(button.state.toStateParcelable())
        // The error secondary button uses the general PaymentState wrapper, whose empty case is
        // Absent rather than Missing.
        PaymentState.Absent -> ErrorSecondaryButtonParcelable.NotExist
    },
    fendaVex = fendaVex.toStateParcelable(),
)

/**
 * Rebuilds the screen state from its saved form. Each field goes through the inverse of the mapper
 * that toStateParcelable used for it; transactionNumber is read back through fromStateParcelable
 * rather than a toState.
 */
fun PaymentResultV2StateParcelable.toState(): PaymentResultV2State = PaymentResultV2State(
    stateV1 = stateV1.toPaymentResultV2(),
    processing = processing.toState(),
    processingButton = processingButton.toState(),
    secondaryButton = when (val button = secondaryButton) {
        is SecondaryButtonParcelable.Exist -> SecondaryButtonState.Exist(button.state.toState())
        // A button that was NotExist when saved comes back as Missing, so it stays absent after a
        // restore.
        SecondaryButtonParcelable.NotExist -> SecondaryButtonState.Missing
    },
    limits = limits.toState(),
    transactionNumber = transactionNumber.fromStateParcelable(),
    rateUs = rateUs.toState(),
    receiptButton = when (val button = receiptButton) {
        is ReceiptButtonParcelable.Exist -> ReceiptButtonState.Exist(button.state.toState())
        ReceiptButtonParcelable.NotExist -> ReceiptButtonState.Missing
    },
    errorSecondaryButton = when (val button = errorSecondaryButton) {
        is ErrorSecondaryButtonParcelable.Exist -> PaymentState.Exist(button.state.toState())
        // Absent is restored only from NotExist, which keeps the round trip symmetric for all
        // three optional buttons.
        ErrorSecondaryButtonParcelable.NotExist -> PaymentState.Absent
    },
    fendaVex = fendaVex.toState(),
)
