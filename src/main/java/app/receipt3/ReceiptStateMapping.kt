package app.receipt3

import com.zallavo.presentation.fragments.paymentresultv2.receipt.ReceiptStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.component.toErrorState
import receipt.mvi.ReceiptScreenState

/**
 * Converts receipt screen state to and from its parcelable form field by field. The two functions
 * mirror each other and pass paymentIdHash and receiptIds unchanged, so a new field must be added
 * to both in constructor order.
 */
fun ReceiptScreenState.toParcelable() = ReceiptStateParcelable(
    header.toParcelable(),
    receipt.toStateParcelable(),
    fullScreenError.toStateParcelable(),
    paymentIdHash,
    receiptIds
)

fun ReceiptStateParcelable.toState() = ReceiptScreenState(
    header.fromParcelable(),
    receipt.toState(),
    fullScreenError.toErrorState(),
    paymentIdHash,
    receiptIds
)
