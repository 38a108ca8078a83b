package app.transfer.feature

import app.action2.PaymentAction
import app.action2.TelraTorState
import app.mvi.Reducer
import app.model2.PaymentAccount
import app.payments2.PaymentMethod
import app.payments2.PaymentProviderType
import app.rx.filterDigits

/**
 * Reduces [PaymentAction]s and changes [TelraTorState] accordingly.
 */
class TransferReducer : Reducer<TelraTorState, PaymentAction> {

    /**
     * Filters [PaymentAccount]s so that only ones that match [PaymentMethod]
     * are left.
     *
     * @param allAccounts list of [PaymentAccount]s to filter
     * @param allSourceProviders list of all supported [PaymentMethod]s
     * @return list of [PaymentAccount]s that have currency in at
     * least one [PaymentMethod]
     */
    private fun filterAccountsByProviders(
        allAccounts: List<PaymentAccount.WalletAccount>,
        allSourceProviders: List<PaymentMethod>
    ): List<PaymentAccount.WalletAccount> {
        // Each account is added at most once and in input order, because break@loop leaves both
        // provider loops on the first currency match. For example, a USD account with providers A
        // {EUR, USD} and B {USD} is added once.
        return mutableListOf<PaymentAccount.WalletAccount>().let { list ->
            for (walletAccount in allAccounts) {
                loop@ for (paymentProviderDetails in allSourceProviders) {
                    for (paymentRestriction in paymentProviderDetails.restrictions) {
                        if (walletAccount.currency == paymentRestriction.currency) {
                            list.add(walletAccount)
                            break@loop
                        }
                    }
                }
            }
            list
        }
    }

    /**
     * Filters [PaymentMethod]s so that only ones that match
     * given [PaymentAccount] are left.
     *
     * @param allSourceProviders list of [PaymentMethod]s to filter
     * @param walletAccount for which filtering is done
     * @return list of [PaymentMethod]s that corresponds to currency
     * of given [PaymentAccount]
     */
    private fun filterProvidersForAccount(
        allSourceProviders: List<PaymentMethod>,
        walletAccount: PaymentAccount.WalletAccount
    ) = mutableListOf<PaymentMethod>().let { list ->
        allSourceProviders.forEach { paymentProviderDetails ->
            paymentProviderDetails.restrictions.any { restriction ->
                restriction.currency == walletAccount.currency
            }.let { paymentProviderAppliesToAccount ->
                if (paymentProviderAppliesToAccount) {
                    // any() stops at the first matching restriction, so each provider is added
                    // once, in its original order.
                    list.add(paymentProviderDetails)
                }
            }
        }
        list
    }

    /**
     * chooses Provider that macthes to action from provided state and injects it to the output FormState
     *
     * @param action Action to find Provider from
     * @param oldState Provider state to inject chosen Provider to
     * @return oldState with added chosen Provider
     */
    private fun selectProvider(action: PaymentAction.OnSourceProviderChanged, oldState: TelraTorState): TelraTorState {
        // An out-of-range position falls back to the first provider; an empty provider list makes
        // first() throw NoSuchElementException.
        return oldState.availableSourceProviders.getOrElse(action.position) { oldState.availableSourceProviders.first() }
            .let { paymentProvider ->
                oldState.copy(selectedSourceProviderAlias = paymentProvider.providerAlias)
            }
    }

    /**
     * chooses Account and Provider that match to Action and state and injects them with Provider list
     * to FormState
     *
     * @param action Action to have Account and Provider
     * @param oldState State to which Account and Provider list and the result of matching the action's list is added
     * @return old State the with Account, Provider, Provider list and the result of the action's list matching
     */
    private fun loadAccounts(action: PaymentAction.LoadingSuccess, oldState: TelraTorState): TelraTorState {
        // Filter accounts by supported source providers
        val filteredAccounts = filterAccountsByProviders(
            action.result.destinationAccounts.filterIsInstance<PaymentAccount.WalletAccount>(),
            action.result.sourceProviders
        )

        // Determine new selected account: either current selected account or the first one, or
        // none when no account is left
        val newSelectedAccount = oldState.selectedDestinationAccount ?: filteredAccounts.firstOrNull()

        // Filter available source providers; without an account there are none
        val availableSourceProviders = newSelectedAccount?.let {
            filterProvidersForAccount(action.result.sourceProviders, it)
        }.orEmpty()

        // Determine new selected source provider
        val newSelectedSourceProvider = availableSourceProviders.find {
            // Keeps the previously chosen provider if it still supports the account's currency,
            // else takes the first one. When nothing matches, the previous alias is kept below.
            it.providerAlias == oldState.selectedSourceProviderAlias
        } ?: availableSourceProviders.firstOrNull()

        // A new state is built instead of copying oldState, so every field not passed here, such
        // as enteredAmount or lastPrecalcAction, takes its constructor default rather than its
        // previous value.
        return TelraTorState(
            newSelectedAccount,
            filteredAccounts,
            newSelectedSourceProvider?.providerAlias ?: oldState.selectedSourceProviderAlias,
            availableSourceProviders,
            oldState.suggestedValues,
            isLoading = false,
            isRefreshing = false,
            error = null
        )
    }

    /**
     * Determines if submit button should be available or not
     *
     * @param preState source form state
     * @return form state with proper submit button availability field
     */
    private fun updateSubmitAvailability(preState: TelraTorState): TelraTorState {
        // Submit needs a form that is neither loading nor refreshing, has no error and has a
        // successful precalc; only then are the provider's own details checked.
        val isAvailable = if (!preState.isLoading && !preState.isRefreshing && preState.error == null &&
            preState.lastPrecalcAction is PaymentAction.LoadResult.Success
        ) {
            // Any alias other than these three disables submit.
            when (preState.selectedSourceProviderAlias) {
                // The phone counts only if something is left after filterDigits, so input with
                // nothing left does not enable submit.
                PaymentProviderType.FROM_QIWI -> preState.sourceDetailsPhoneNumber.filterDigits().isNotBlank()
                PaymentProviderType.FROM_YANDEX -> preState.sourceDetailsText.isNotBlank()
                // Card payments need no extra source details.
                PaymentProviderType.FROM_CARD -> true
                else -> false
            }
        } else {
            false
        }
        return preState.copy(isProceedAvailable = isAvailable)
    }

    /**
     * Makes a transition from state with action and updates submit availability of the resulting state
     *
     * @param action Action to make
     * @param state Start state
     * @return New state made from start state parametrized with action, with updated submit availability
     */
    override fun reduce(action: PaymentAction, state: TelraTorState): TelraTorState {
        // Every branch's result goes through updateSubmitAvailability, so isProceedAvailable is
        // recomputed on each action. Idle and Reset both clear the amount and set the precalc
        // result back to Idle, so submit stays disabled until a new LoadResult.Success arrives.
        return when (action) {
            // loading events
            is PaymentAction.Idle -> state.copy(isLoading = true, isRefreshing = false, enteredAmount = "", lastPrecalcAction = PaymentAction.LoadResult.Idle)
            is PaymentAction.Reset -> state.copy(isLoading = false, isRefreshing = true, enteredAmount = "", lastPrecalcAction = PaymentAction.LoadResult.Idle)
            is PaymentAction.LoadingSuccess -> loadAccounts(action, state)
            is PaymentAction.LoadingFailed -> state.copy(isLoading = false, error = action.error)
            is PaymentAction.RefreshingFailed -> state.copy(isRefreshing = false, error = action.error)

            // amount change event
            is PaymentAction.OnAmountChanged -> state.copy(enteredAmount = action.amount)
            // precalc events
            is PaymentAction.LoadResult -> state.copy(lastPrecalcAction = action)
            // source details events
            is PaymentAction.OnSourceDetailsTextChanged -> state.copy(sourceDetailsText = action.textDestination)
            is PaymentAction.OnSourceDetailsPhoneChanged -> state.copy(sourceDetailsPhoneNumber = action.phoneDestination)
            // payment events
            is PaymentAction.RefreshResult.Idle -> state
            is PaymentAction.RefreshResult.Loading -> state.copy(paymentLoading = true)
            is PaymentAction.RefreshResult.Empty -> state.copy(paymentLoading = false)
            is PaymentAction.RefreshResult.Error -> state.copy(paymentLoading = false)
            // navigation events
            is PaymentAction.Confirm -> state
            is PaymentAction.Cancel -> state
            is PaymentAction.OnGetPhoneDataUrl -> state
            is PaymentAction.PhoneResolvingError -> state
            // ui events
            is PaymentAction.Retry -> state
            is PaymentAction.Back -> state
            is PaymentAction.Dismiss -> state
            // provider event
            is PaymentAction.OnSourceProviderChanged -> selectProvider(action, state)
            is PaymentAction.OnDestinationAccountChanged -> state.copy(
                selectedDestinationAccount =
                    state.availableDestinationAccounts.getOrElse(action.position) {
                        // Same fallback as selectProvider: an invalid position picks the first
                        // account, and an empty list throws.
                        state.availableDestinationAccounts.first()
                    }
            )
            is PaymentAction.SuggestedValuesReceived -> state.copy(suggestedValues = action.suggestedValues)
        }.let { newState ->
            updateSubmitAvailability(newState)
        }
    }
}
