/*
 * Shows an operation's status as a fixed key label and a value whose text and color depend on the
 * status. Per status, it also shows a description and an optional connect button. bind first sets
 * the value through bindStatusLabel, then sets the text and visibility of the description and
 * button.
 */
package app.operationdetails3

import android.view.View
import androidx.core.view.isVisible
import app.core.fragments.setTextColorRes
import app.model2.OperationStatus
import app.payments3.TransactionDetails
import app.transaction.reducer.PaymentResultMessages
import app.ui.binding2.StatusBinding2
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class StatusViewHolder(
    containerView: View,
    private val fendaVexButtonClickListener: (String) -> Unit
) :
    KoinViewHolder<TransactionDetails.Status2>(containerView) {

    private val binding = StatusBinding2.bind(containerView)

    /**
     * The key text does not depend on the item, so it is set once when the holder is created
     * rather than on each bind.
     */
    init {
        binding.key.text =
            dependency.getString(R.string.operation_details_general_status_key)
    }

    /**
     * Picks the text first, then the color, both from item.status. Each when lists all four
     * statuses with no else branch, so a new status value will not compile until it gets a branch
     * in both.
     */
    private fun bindStatusLabel(binding: StatusBinding2, item: TransactionDetails.Status2) {
        binding.value.apply {
            text = dependency
                .getString(
                    when (item.status) {
                        OperationStatus.SUCCEED -> R.string.operation_details_general_status_value_success
                        // For FAILED, isTransferAftFailure selects the plain failed text;
                        // otherwise the refund flag chooses between refund paid and refund in
                        // progress. For example, FAILED with isTransferAftFailure false and
                        // isRefundSuccessful true shows the refund paid text.
                        OperationStatus.FAILED -> {
                            if (item.isTransferAftFailure) {
                                R.string.operation_details_general_status_value_failed
                            } else {
                                if (item.isRefundSuccessful) {
                                    R.string.operation_details_general_status_value_refund_paid
                                } else {
                                    R.string.operation_details_general_status_value_refund_in_progress
                                }
                            }
                        }
                        OperationStatus.IN_PROCESS -> {
                            R.string.operation_details_general_status_value_in_progress
                        }
                        OperationStatus.AUTHORIZED -> {
                            R.string.operation_details_general_status_value_authorized
                        }
                    }
                )

            // Color follows the status alone, so all three FAILED texts, including refund paid,
            // share the error color.
            setTextColorRes(
                when (item.status) {
                    OperationStatus.SUCCEED -> R.color.ui_success_dark
                    OperationStatus.FAILED -> R.color.ui_error_dark
                    OperationStatus.IN_PROCESS -> R.color.ui_black_coral
                    OperationStatus.AUTHORIZED -> R.color.ui_warning_dark
                }
            )
        }
    }

    override fun bind(item: TransactionDetails.Status2) {
        bindStatusLabel(binding, item)

        // Every branch sets the visibility of both description and connectButton, so a recycled
        // holder never keeps views shown for a previous status.
        with(binding) {
            when (item.status) {
                OperationStatus.SUCCEED -> {
                    description.isVisible = false
                    connectButton.isVisible = false
                }
                OperationStatus.FAILED -> {
                    connectButton.isVisible = false
                    description.apply {
                        isVisible = true
                        // The last argument is the negation of isTransferAftFailure, so it is true
                        // exactly when the label above shows one of the two refund texts.
                        text = PaymentResultMessages.buildErrorMessage(
                            dependency,
                            null,
                            item.reasonCode,
                            !item.isTransferAftFailure
                        )
                    }
                }
                OperationStatus.IN_PROCESS -> {
                    connectButton.apply {
                        // The listener captures this item's transactionId and is set only in this
                        // branch. In the other branches the button is hidden, so a listener left
                        // over from an earlier bind is never reachable by a tap.
                        setOnClickListener {
                            fendaVexButtonClickListener(item.transactionId)
                        }

                        applyState(
                            Button.ButtonState(
                                dependency.getString(R.string.connect_with_us_connect_button),
                                false
                            )
                        )

                        isVisible = true
                    }
                    description.apply {
                        // Unlike SUCCEED, the in-progress branch shows both the fixed description
                        // and the connect button.
                        isVisible = true
                        text =
                            dependency.getString(R.string.operation_details_status_description_in_progress)
                    }
                }
                // The button is hidden here; only the description is shown.
                OperationStatus.AUTHORIZED -> {
                    connectButton.isVisible = false
                    description.apply {
                        isVisible = true
                        text =
                            dependency.getString(R.string.operation_details_status_description_authorized)
                    }
                }
            }
        }
    }
}
