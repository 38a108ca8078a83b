package app.transfer5

import app.mvi.MviStore
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import contacts.flow.ContactsMiddleware
import contacts.flow.WithdrawalConfirmMiddleware
import contacts.flow.WithdrawalFormMiddleware
import contacts.flow.WithdrawalLimitsMiddleware
import contacts.flow.WithdrawalNavigationMiddleware
import contacts.flow.WithdrawalOptionsMiddleware
import contacts.flow.WithdrawalSubmitMiddleware
import schedulers.SchedulersProvider

/**
 * The withdrawal form's store: TransferReducer with the form's seven middlewares, from the given
 * initial state (TransferModule builds one per lookup).
 */
class ScreenState(
    schedulersProvider: SchedulersProvider,
    confirmMiddleware: WithdrawalConfirmMiddleware,
    submitMiddleware: WithdrawalSubmitMiddleware,
    optionsMiddleware: WithdrawalOptionsMiddleware,
    navigationMiddleware: WithdrawalNavigationMiddleware,
    contactsMiddleware: ContactsMiddleware,
    formMiddleware: WithdrawalFormMiddleware,
    limitsMiddleware: WithdrawalLimitsMiddleware,
    initialState: WithdrawalFormState,
) : MviStore<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation>(
    schedulersProvider = schedulersProvider,
    reducer = TransferReducer(),
    middlewares = setOf(
        confirmMiddleware,
        submitMiddleware,
        optionsMiddleware,
        navigationMiddleware,
        contactsMiddleware,
        formMiddleware,
        limitsMiddleware,
    ),
    initialState = initialState,
)
