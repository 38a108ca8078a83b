/*
 * Holds the immutable view state of the accounts screen: the selected account, all accounts,
 * progress flags, paged operation history, alerts and errors. The defaults give the starting
 * state, with wallet and history loading under way and no account selected. showOnlyCards and
 * cardsState have no defaults, so every construction must supply them.
 */
package app.accounts.model

import androidx.paging.PagingData
import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.model2.Priority
import app.mvi.ViewState
import app.payments3.ActivationStatus
import app.payments3.OperationItem

/**
 * For errorToShow, initError wins over walletError, and historyUpdateError is never shown there:
 * with only historyUpdateError set, errorToShow is null.
 */
data class AccountsState(
    val selectedAccount:         PaymentAccount  = PaymentAccount.NoAccount,
    val balanceConcealmentState: ActivationStatus     = ActivationStatus.NOT_AVAILABLE,
    val walletUpdateProgress:    Boolean            = true,
    val historyUpdateProgress:   Boolean            = true,
    val freezeProgress:          Boolean            = false,
    val unfreezeProgress:        Boolean            = false,
    val allAccounts:             List<PaymentAccount>        = emptyList(),
    val alerts:                  List<Priority>     = emptyList(),
    val hasProducts:             Boolean            = false,
    val historyItems:            PagingData<OperationItem>      = PagingData.empty(),
    val walletError:             ErrorMessage?      = null,
    val historyUpdateError:      ErrorMessage?      = null,
    val initError:               ErrorMessage?      = null,
    val showOnlyCards:           Boolean,
    val cardsState:              CardsState,
) : ViewState {
    /* Показываемая ошибка */
    val errorToShow: ErrorMessage? get() = initError ?: walletError
}
