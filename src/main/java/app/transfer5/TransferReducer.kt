/*
 * Pure reducer for the withdrawal form: each ScreenEvent maps to a copy of WithdrawalFormState,
 * and then the proceed flag is recomputed from the result. Idle and Reset start a load or a
 * refresh. LoadingSuccess rebuilds the state from the fetched accounts and payment methods,
 * keeping only accounts in a currency some method accepts and expanding card methods into one
 * entry per option. Selection and input events update single fields, while Confirm, Retry,
 * Initialize and the phone-resolving events leave the state as it is.
 */
package app.transfer5

import app.mvi.Reducer
import app.model2.PaymentAccount
import app.payments2.PaymentMethod
import app.payments2.PaymentProviderType
import app.payments2.WithdrawalPaymentProvider
import app.rx.filterDigits
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawalFormState

class TransferReducer : Reducer<WithdrawalFormState, ScreenEvent> {
    override fun reduce(action: ScreenEvent, state: WithdrawalFormState): WithdrawalFormState {
        // Closed, Error and Ready come before the catch-all Status2 branch because when takes the
        // first matching branch; moving Status2 up would turn those three into no-ops. The when
        // has no else, so every new ScreenEvent subtype needs a branch here.
        val newState = when (action) {
            is ScreenEvent.Idle -> state.reduceIdle()
            is ScreenEvent.OnSourceAccountChanged -> state.reduceChangeSourceAccount(action)
            is ScreenEvent.OnDestinationProviderChanged -> state.reduceChangeProvider(action)
            is ScreenEvent.OnAmountChanged -> state.reduceAmount(action)
            is ScreenEvent.Confirm -> state
            is ScreenEvent.Reset -> state.reduceReset()
            is ScreenEvent.Status2.Closed -> state.reduceCloseLoading()
            is ScreenEvent.Status2.Error -> state.reduceCloseLoading()
            is ScreenEvent.Status2.Ready -> state.reducePrepareLoading()
            is ScreenEvent.Close -> state.reduceClose(action)
            is ScreenEvent.Initialize -> state
            is ScreenEvent.LoadingSuccess -> state.reduceLoadingSuccess(action)
            is ScreenEvent.LoadingFailed -> state.reduceLoadingFailed(action)
            is ScreenEvent.RefreshingFailed -> state.reduceRefreshingFailed(action)
            is ScreenEvent.Back -> state.reduceClose(action)
            is ScreenEvent.Status2 -> state
            is ScreenEvent.Outcome -> state.reduceOutcome(action)
            is ScreenEvent.SuggestedValuesReceived -> state.reduceSuggestedValues(action)
            is ScreenEvent.Retry -> state
            is ScreenEvent.OnDestinationDetailsPhoneChanged -> state.reduceDestinationPhoneNumber(action)
            is ScreenEvent.OnDestinationDetailsTextChanged -> state.reduceDestinationText(action)
            is ScreenEvent.OnGetPhoneDataUrl -> state
            is ScreenEvent.PhoneResolvingError -> state
        }
        // This runs after every event, so isProceedAvailable never lags behind the fields it
        // depends on.
        return newState.updateIsContinueAvailable()
    }

    /**
     * Proceeding needs no load, no refresh, no error and a successful precalculation. Idle, Reset
     * and LoadingSuccess all set the last outcome to Unavailable, so the flag stays false until an
     * Outcome.Success arrives.
     */
    private fun WithdrawalFormState.updateIsContinueAvailable(): WithdrawalFormState {
        val isProceedAvailable =
            if (isLoading || isRefreshing || error != null || lastPrecalcAction !is ScreenEvent.Outcome.Success) {
                false
            } else {
                // The provider's destination detail must then be filled: nothing extra for
                // TO_CARD, the phone (checked after filterDigits) for TO_QIWI and TO_INTERNAL, and
                // the free text for TO_YANDEX. Any other alias blocks proceeding.
                when (selectedDestinationProviderAlias) {
                    PaymentProviderType.TO_CARD -> true
                    PaymentProviderType.TO_QIWI -> destinationDetailsPhoneNumber.filterDigits().isNotBlank()
                    PaymentProviderType.TO_YANDEX -> destinationDetailsText.isNotBlank()
                    PaymentProviderType.TO_INTERNAL -> destinationDetailsPhoneNumber.filterDigits().isNotBlank()
                    else -> false
                }
            }
        return this.copy(
            isProceedAvailable = isProceedAvailable
        )
    }

    private fun WithdrawalFormState.reduceDestinationPhoneNumber(action: ScreenEvent.OnDestinationDetailsPhoneChanged): WithdrawalFormState {
        return this.copy(
            destinationDetailsPhoneNumber = action.phoneDestination
        )
    }

    private fun WithdrawalFormState.reduceDestinationText(action: ScreenEvent.OnDestinationDetailsTextChanged): WithdrawalFormState {
        return this.copy(
            destinationDetailsText = action.textDestination
        )
    }

    private fun WithdrawalFormState.reduceSuggestedValues(action: ScreenEvent.SuggestedValuesReceived): WithdrawalFormState {
        return this.copy(
            suggestedValues = action.suggestedValues
        )
    }

    /**
     * Every outcome is recorded, so a later non-Success outcome replaces an earlier Success and
     * turns proceed off.
     */
    private fun WithdrawalFormState.reduceOutcome(action: ScreenEvent.Outcome): WithdrawalFormState {
        return this.copy(
            lastPrecalcAction = action
        )
    }

    private fun WithdrawalFormState.reduceChangeSourceAccount(action: ScreenEvent.OnSourceAccountChanged): WithdrawalFormState {
        // An out-of-range position falls back to the first account, and first() throws on an empty
        // list, so accounts must already be loaded. Only the selection changes;
        // availableDestinationProviders keeps the list built at load time.
        val selectedSourceAccount = availableSourceAccounts.getOrNull(action.position)
        return this.copy(
            selectedSourceAccount = selectedSourceAccount ?: availableSourceAccounts.first()
        )
    }

    private fun WithdrawalFormState.reduceChangeProvider(action: ScreenEvent.OnDestinationProviderChanged): WithdrawalFormState {
        // This uses the same fallback as for accounts. An option is kept only for TO_CARD, because
        // filterDestinationProviders makes one entry per card option and builds other providers
        // from the method alone.
        val selectedProvider = availableDestinationProviders.getOrNull(action.position) ?: availableDestinationProviders.first()
        val providerAlias = selectedProvider.paymentProvider.providerAlias
        return this.copy(
            selectedDestinationProviderAlias = providerAlias,
            selectedDestinationProviderOption = if (providerAlias == PaymentProviderType.TO_CARD) {
                selectedProvider.option
            } else {
                null
            }
        )
    }

    private fun WithdrawalFormState.reduceAmount(action: ScreenEvent.OnAmountChanged): WithdrawalFormState {
        return this.copy(
            enteredAmount = action.amount
        )
    }

    /**
     * Ready marks a payment in progress, and Closed and Error clear it through reduceCloseLoading.
     * paymentLoading has no effect on proceed.
     */
    private fun WithdrawalFormState.reducePrepareLoading(): WithdrawalFormState {
        return this.copy(
            paymentLoading = true
        )
    }

    private fun WithdrawalFormState.reduceCloseLoading(): WithdrawalFormState {
        return this.copy(
            paymentLoading = false
        )
    }

    /**
     * A full load sets isLoading, clears the amount and drops the last precalculation, so
     * proceeding is blocked until a new Success.
     */
    private fun WithdrawalFormState.reduceIdle(): WithdrawalFormState {
        return this.copy(
            isLoading = true,
            isRefreshing = false,
            enteredAmount = "",
            lastPrecalcAction = ScreenEvent.Outcome.Unavailable,
        )
    }

    /**
     * A refresh clears the same fields as Idle but sets isRefreshing instead. Since isLoading is
     * then false, the next LoadingSuccess resets the phone field.
     */
    private fun WithdrawalFormState.reduceReset(): WithdrawalFormState {
        return this.copy(
            isLoading = false,
            isRefreshing = true,
            enteredAmount = "",
            lastPrecalcAction = ScreenEvent.Outcome.Unavailable
        )
    }

    private fun WithdrawalFormState.reduceLoadingSuccess(action: ScreenEvent.LoadingSuccess): WithdrawalFormState {
        val availableSourceAccounts = filterSourceAccounts(
            allSourceAccounts = action.result.sourceAccounts,
            allDestinationProviders = action.result.destinationProviders
        )
        // The previously selected account is kept when present. Otherwise the first one is used,
        // or none on an empty list, and then no provider is offered.
        val selectedAccount = selectedSourceAccount ?: availableSourceAccounts.firstOrNull()
        val availableDestinationProviders = selectedAccount?.let {
            filterDestinationProviders(
                allDestinationProviders = action.result.destinationProviders,
                selectedSourceAccount = it
            )
        }.orEmpty()
        // The previous provider alias is kept if it is still offered, otherwise the first provider
        // is used; with none offered, the previous alias stays.
        val selected = availableDestinationProviders
            .find { it.paymentProvider.providerAlias == selectedDestinationProviderAlias }
            ?: availableDestinationProviders.firstOrNull()
        // The option is matched by key against the previous one, else the first option is used,
        // or none when the provider has no options.
        val selectedProvider = selected?.paymentProvider
        // Builds a fresh state: fields not passed here go back to their defaults
        return WithdrawalFormState(
            availableSourceAccounts = availableSourceAccounts,
            availableDestinationProviders = availableDestinationProviders,
            selectedSourceAccount = selectedAccount,
            selectedDestinationProviderAlias = selectedProvider?.providerAlias ?: selectedDestinationProviderAlias,
            selectedDestinationProviderOption = selectedProvider?.options?.find { it.key == selectedDestinationProviderOption?.key } ?: selectedProvider?.options?.firstOrNull(),
            suggestedValues = suggestedValues,

            isLoading = false,
            isRefreshing = false,
            error = null,

            enteredAmount = "",
            lastPrecalcAction = ScreenEvent.Outcome.Unavailable,
            destinationDetailsPhoneNumber = if (isLoading) {
                // After an Idle load isLoading is still true, so the typed phone is kept; after a
                // refresh it becomes a bare "+".
                destinationDetailsPhoneNumber
            } else {
                "+"
            },
            externalAmount = null
        )
    }

    /**
     * Only the flag for the failed operation is cleared. The stored error keeps proceed false
     * until a LoadingSuccess sets error back to null.
     */
    private fun WithdrawalFormState.reduceLoadingFailed(action: ScreenEvent.LoadingFailed): WithdrawalFormState {
        return this.copy(
            isLoading = false,
            error = action.error
        )
    }

    private fun WithdrawalFormState.reduceRefreshingFailed(action: ScreenEvent.RefreshingFailed): WithdrawalFormState {
        return this.copy(
            isRefreshing = false,
            error = action.error
        )
    }

    /**
     * Close and Back leave the state unchanged.
     */
    private fun WithdrawalFormState.reduceClose(action: ScreenEvent): WithdrawalFormState {
        return this
    }

    private fun filterSourceAccounts(
        allSourceAccounts: List<PaymentAccount.WalletAccount>,
        allDestinationProviders: List<PaymentMethod>
    ): List<PaymentAccount.WalletAccount> {
        // An account is kept if any payment method has a restriction in its currency. Example: if
        // the restrictions only name currency A, an account in currency B is dropped and an
        // account in A is kept.
        return allSourceAccounts.filter { sourceAccount ->
            allDestinationProviders.any { provider ->
                provider.restrictions.any { restriction ->
                    sourceAccount.currency == restriction.currency
                }
            }
        }
    }

    private fun filterDestinationProviders(
        allDestinationProviders: List<PaymentMethod>,
        selectedSourceAccount: PaymentAccount.WalletAccount
    ): List<WithdrawalPaymentProvider> {
        // Methods with a restriction in the selected account's currency are kept and then
        // flattened. A TO_CARD method with three options yields three entries, a TO_CARD method
        // with no options yields none, and any other method yields exactly one.
        return allDestinationProviders.filter { destinationProvider ->
            destinationProvider.restrictions.any { restriction ->
                restriction.currency == selectedSourceAccount.currency
            }
        }.flatMap {
            when (it.providerAlias) {
                PaymentProviderType.TO_CARD -> {
                    it.options.map { option ->
                        WithdrawalPaymentProvider(it, option)
                    }
                }
                else -> {
                    listOf(WithdrawalPaymentProvider(it))
                }
            }
        }
    }
}
