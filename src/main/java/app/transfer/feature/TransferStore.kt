package app.transfer.feature

import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.mvi.MviStore
import schedulers.SchedulersProvider
import topup.ContactLookupFeature
import topup.TopUpAmountFeature
import topup.TopUpConfirmFeature
import topup.TopUpEffects
import topup.TelraTorLoadFeature
import topup.TopUpNavigationFeature
import topup.TopUpProviderFeature

/**
 * Transfer form store
 */
class TransferStore(
    loadingMiddleware: TopUpEffects,
    dialogMiddleware: TopUpNavigationFeature,
    phoneResolvingMiddleware: ContactLookupFeature,
    precalcMiddleware: TopUpAmountFeature,
    accountChangeMiddleware: TelraTorLoadFeature,
    submitMiddleware: TopUpConfirmFeature,
    suggestedValuesMiddleware: TopUpProviderFeature,
    schedulersProvider: SchedulersProvider,
    initialState: TelraTorState
) : MviStore<TelraTorState, PaymentAction, TopUpAction, NavigationAction>(
    schedulersProvider,
    TransferReducer(),
    setOf(
        loadingMiddleware,
        dialogMiddleware,
        phoneResolvingMiddleware,
        precalcMiddleware,
        accountChangeMiddleware,
        submitMiddleware,
        suggestedValuesMiddleware
    ),
    initialState
)
