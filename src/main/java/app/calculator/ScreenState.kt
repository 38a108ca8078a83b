/*
 * Read-only calculator screen state. RepositoryMiddleware2 reads isLoading, data.from and query to
 * pick its first amount action.
 */
package app.calculator

import app.payments3.AccountType
import app.payment5.TransferResult
import transfer2.TransferData
import app.transfer3.PromoCodeState
import com.zallavo.ui.widget.MessageView

interface ScreenState : PromoCodeState {
    val isLoading: Boolean
    val preCalc: TransferResult
    val title: String
    val query: String
    val data: TransferData
    val error: String?
    val status: AccountType

    /**
     * A Notice is either an info message or Empty, the case with no message.
     */
    sealed class Notice {
        data class Info(val message: MessageView.State) : Notice()
        object Empty : Notice()
    }
}
