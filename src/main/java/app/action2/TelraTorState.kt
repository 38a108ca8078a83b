/*
 * Immutable view state for a top-up style payment screen. It holds the destination wallet choice
 * and the source provider choice, each with its options. It also holds loading, refresh and error
 * flags, the entered amount and the last precalculation result.
 */
package app.action2

import app.mvi.ViewState
import app.error.ErrorMessage
import app.payments2.PaymentMethod
import app.payments2.PaymentProviderType
import app.model2.PaymentAccount
import suggestions.SuggestedValues

/**
 * isLoading defaults to true, so a newly built state starts out loading. The two selected fields
 * have no defaults and must always be given.
 */
data class TelraTorState(
    val selectedDestinationAccount: PaymentAccount.WalletAccount?,
    val availableDestinationAccounts: List<PaymentAccount.WalletAccount> = emptyList(),

    val selectedSourceProviderAlias: PaymentProviderType,
    val availableSourceProviders: List<PaymentMethod> = emptyList(),
    val suggestedValues: SuggestedValues? = null,

    val paymentLoading: Boolean = false,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: ErrorMessage? = null,

    val isProceedAvailable: Boolean = false,
    val enteredAmount: String = "",
    val lastPrecalcAction: PaymentAction.LoadResult = PaymentAction.LoadResult.Idle,
    val sourceDetailsPhoneNumber: String = "+",
    val sourceDetailsText: String = "",
) : ViewState
