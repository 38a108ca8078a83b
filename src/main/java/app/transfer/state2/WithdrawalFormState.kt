package app.transfer.state2

import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.mvi.ViewState
import app.payments2.PaymentProviderOption
import app.payments2.PaymentProviderType
import app.payments2.WithdrawalPaymentProvider
import suggestions.SuggestedValues

/**
 * The withdrawal form: the accounts and destination providers on offer, the chosen ones, the
 * amount and destination details entered, and the load and precalculation progress. A screen is
 * opened with the chosen account, provider and option; the rest starts empty.
 */
data class WithdrawalFormState(
    val availableSourceAccounts: List<PaymentAccount.WalletAccount> = emptyList(),
    val availableDestinationProviders: List<WithdrawalPaymentProvider> = emptyList(),
    val selectedSourceAccount: PaymentAccount.WalletAccount? = null,
    val selectedDestinationProviderAlias: PaymentProviderType,
    val selectedDestinationProviderOption: PaymentProviderOption? = null,
    val suggestedValues: SuggestedValues? = null,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: ErrorMessage? = null,
    val enteredAmount: String = "",
    val lastPrecalcAction: ScreenEvent.Outcome = ScreenEvent.Outcome.Unavailable,
    val destinationDetailsPhoneNumber: String = "+",
    val destinationDetailsText: String = "",
    val externalAmount: String? = null,
    val isProceedAvailable: Boolean = false,
    val paymentLoading: Boolean = false,
) : ViewState

/** The selected source account among the available ones, or null when it is not among them. */
fun WithdrawalFormState.findSelectedAccount(): PaymentAccount.WalletAccount? =
    availableSourceAccounts.find { it.id == selectedSourceAccount?.id }

/** The available destination provider with the selected alias and option, or null. */
fun WithdrawalFormState.findSelectedProvider(): WithdrawalPaymentProvider? =
    availableDestinationProviders.find {
        it.paymentProvider.providerAlias == selectedDestinationProviderAlias &&
            it.option?.key == selectedDestinationProviderOption?.key
    }
