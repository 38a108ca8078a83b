/*
 * One-shot navigation commands from the receipt screen: go back, or share the receipt.
 */
package receipt.mvi

import app.mvi.NavigationCommand

sealed class ReceiptEffect : NavigationCommand {
    object NavigateBack : ReceiptEffect()
    object ShareReceipt : ReceiptEffect()
}
