/*
 * Builds the change-password MVI store from the combined reducer, three injected middlewares and
 * two epics. Each epic turns raw input events into step events. Current-password text becomes
 * WalletUnlockNavigation.OnCurrentPasswordChanged, and the new-password component state is mapped
 * to a PasswordState wrapped in ChangePasswordSecondEvent.OnNewPasswordChanged. The reducer then
 * routes both results to the step reducers.
 */
package changepassword

import app.changepassword1.ChangePasswordFirstReducer
import app.changepassword3.ChangePasswordSecondReducer
import app.mvi.ActionTransformMiddleware
import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.wallet.flow.NavigationEventMiddleware
import app.wallet.flow.WalletUnlockMiddleware
import io.reactivex.Observable
import password.change.ChangePasswordEvent
import password.change.ChangePasswordState
import password.change.FailureAware
import password.change.NavigationEvent
import password.change.ChangePasswordSecondEvent
import password.change.WalletUnlockNavigation
import app.changepassword.ChangePasswordMiddleware

class ChangePasswordStore(
    changePasswordFirstMiddleware: NavigationEventMiddleware<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>,
    passwordResetRequestMiddleware: WalletUnlockMiddleware<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>,
    changePasswordSecondMiddleware: ChangePasswordMiddleware<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>,
    schedulersProvider: SchedulersProvider,
    changePasswordFirstReducer: ChangePasswordFirstReducer,
    changePasswordSecondReducer: ChangePasswordSecondReducer,
    initialState: ChangePasswordState
) : MviStore<ChangePasswordState, ChangePasswordEvent, FailureAware, NavigationEvent>(
    schedulersProvider = schedulersProvider,
    reducer = ChangePasswordReducer(
        firstReducer = changePasswordFirstReducer,
        secondReducer = changePasswordSecondReducer
    ),
    middlewares = setOf(
        changePasswordFirstMiddleware,
        passwordResetRequestMiddleware,
        changePasswordSecondMiddleware,
        ActionTransformMiddleware { submitEpic(it) },
        ActionTransformMiddleware { resultEpic(it) }
    ),
    initialState = initialState
) {

    private companion object {

        fun submitEpic(it: Observable<ChangePasswordEvent>): Observable<ChangePasswordEvent> {
            // Only the text is kept, so distinctUntilChanged drops events that change other parts
            // of the component. For example, "abc" followed by "abc" with a new error emits once.
            return it.ofType(ChangePasswordEvent.OnPasswordInputChanged::class.java)
                .map { event -> event.state.text }
                .distinctUntilChanged()
                .map { WalletUnlockNavigation.OnCurrentPasswordChanged(it) }
        }

        fun resultEpic(it: Observable<ChangePasswordEvent>): Observable<ChangePasswordEvent> {
            // map() is the PasswordInputMapper extension. Successive PasswordState values are
            // compared with equals, so a mapping equal to the previous one is not emitted again.
            return it.ofType(ChangePasswordEvent.OnNewPasswordChanged::class.java)
                .map { event -> event.state.map() }
                .distinctUntilChanged()
                .map { passwordState -> ChangePasswordSecondEvent.OnNewPasswordChanged(passwordState) }
        }
    }

}
