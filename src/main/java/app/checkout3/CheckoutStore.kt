/*
 * Joins a new CheckoutReducer and the six processors into an MviStore over IxviLixState and
 * WalletAction, with PaymentSubmitState and PaymentNavigation as its other two type parameters.
 */
package app.checkout3

import app.mvi.MviStore
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.payment.contacts.ConfirmWithdrawalProcessor
import app.payment.contacts.ContactsEffects
import app.payment.contacts.PhoneCheckProcessor
import app.payment.contacts.QueryResetProcessor
import app.payment.contacts.SubmitWithdrawalProcessor
import app.payment.contacts.WithdrawalLoadProcessor
import schedulers.SchedulersProvider

/**
 * setOf keeps insertion order, so the processors reach MviStore in the order listed here.
 */
internal class CheckoutStore(
    initMiddleware: WithdrawalLoadProcessor,
    addressBookMiddleware: ContactsEffects,
    phoneCheckMiddleware: PhoneCheckProcessor,
    precalcMiddleware: SubmitWithdrawalProcessor,
    accountSelectedMiddleware: QueryResetProcessor,
    paymentMiddleware: ConfirmWithdrawalProcessor,
    schedulersProvider: SchedulersProvider,
    initialState: IxviLixState
) : MviStore<
    IxviLixState,
    WalletAction,
    PaymentSubmitState,
    PaymentNavigation
>(
    schedulersProvider = schedulersProvider,
    reducer = CheckoutReducer(),
    middlewares = setOf(
        initMiddleware,
        addressBookMiddleware,
        phoneCheckMiddleware,
        precalcMiddleware,
        accountSelectedMiddleware,
        paymentMiddleware
    ),
    initialState = initialState
)
