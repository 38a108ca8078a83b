/*
 * Navigation target for a payment receipt. It passes the payment id hash and receipt ids into
 * ReceiptScreenState, with a titled header that shows its additional action.
 */
package app.navigation.screens

import navigation.Screen
import com.zallavo.presentation.fragments.paymentresultv2.receipt.ReceiptFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.ReceiptComponent
import com.zallavo.wallet.R
import strings.StringProvider
import receipt.mvi.ReceiptScreenState

data class ReceiptScreen(
    private val paymentIdHash: String,
    private val receiptIds: List<String>,
    private val stringProvider: StringProvider,
) : Screen() {

    /**
     * The receipt starts with no items, since only the ids are carried. An empty receiptIds list
     * is passed on unchanged.
     */
    override fun createFragment(): ReceiptFragment =
        ReceiptFragment.create(
            ReceiptScreenState(
                header = Header.HeaderState(
                    title = stringProvider.getString(R.string.receipt_title),
                    showAdditionalAction = true,
                ),
                receipt = ReceiptComponent.ReceiptState(
                    items = emptyList()
                ),
                paymentIdHash = paymentIdHash,
                receiptIds = receiptIds,
            )
        )
}
