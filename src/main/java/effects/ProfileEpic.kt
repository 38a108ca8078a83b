/*
 * Loads the profile when the account-deletion dialog receives Init and reports the result back as
 * an action: OnLoaded with the wallet id and names, or OnError if the request fails.
 */
package effects

import app.accountdeletion2.AccountDeletionAction
import app.accountdeletion2.AccountDeletionDialogState
import app.accountdeletion2.AccountDeletionEffect
import app.mvi.Event
import app.mvi.LoggingMiddleware

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

import profile.ProfileRepository

class ProfileEpic(private val profileRepository: ProfileRepository) : LoggingMiddleware<AccountDeletionDialogState, AccountDeletionAction, Event, AccountDeletionEffect>() {

    override fun bind(
        states: Observable<AccountDeletionDialogState>,
        actions: Observable<AccountDeletionAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<AccountDeletionEffect>
    ): Observable<AccountDeletionAction> {
        return actions.ofType(AccountDeletionAction.Init::class.java)
            .withLatestFrom(states, BiFunction { _: AccountDeletionAction.Init, state: AccountDeletionDialogState -> state })
            .switchMapSingle {
                profileRepository.getProfile()
                    .map<AccountDeletionAction> {
                        // A missing first or last name becomes an empty string.
                        AccountDeletionAction.OnLoaded(
                            it.walletId,
                            it.firstName.orEmpty(),
                            it.lastName.orEmpty()
                        )
                    }
                    .onErrorReturn {
                        // Turning the failure into an action keeps the outer stream alive for
                        // later Init actions.
                        AccountDeletionAction.OnError
                    }
            }
    }
}
