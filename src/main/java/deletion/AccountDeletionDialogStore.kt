package deletion

import app.accountdeletion2.AccountDeletionAction
import app.accountdeletion2.AccountDeletionDialogState
import app.accountdeletion2.AccountDeletionEffect
import app.mvi.Event
import app.mvi.MviStore
import app.mvi.Reducer
import app.screen.ScreenActions
import com.zallavo.wallet.R
import effects.AnalyticsEpic
import effects.ProfileEpic
import profile.ProfileRepository
import schedulers.SchedulersProvider
import strings.StringProvider

/**
 * Store of the account deletion dialog: ProfileEpic brings the wallet id and names (Init), the
 * reducer keeps the typed reason and writes the mail to support from them, AnalyticsEpic sends it
 * (OnDelete).
 */
internal class AccountDeletionDialogStore(
    schedulersProvider: SchedulersProvider,
    initialState: AccountDeletionDialogState,
    strings: StringProvider,
    profileRepository: ProfileRepository,
    analytics: ScreenActions,
) : MviStore<AccountDeletionDialogState, AccountDeletionAction, Event, AccountDeletionEffect>(
    schedulersProvider,
    AccountDeletionDialogReducer(strings),
    setOf(ProfileEpic(profileRepository), AnalyticsEpic(analytics)),
    initialState,
)

private class AccountDeletionDialogReducer(private val strings: StringProvider) :
    Reducer<AccountDeletionDialogState, AccountDeletionAction> {

    override fun reduce(action: AccountDeletionAction, state: AccountDeletionDialogState) = when (action) {
        // The subject names the wallet; the names stay for the body, which follows the typed reason.
        is AccountDeletionAction.OnLoaded -> state.copy(
            mail = strings.getString(R.string.mail),
            subject = strings.getString(R.string.account_deletion_subject, action.walletId),
            firstName = action.firstName,
            lastName = action.lastName,
        ).withBody()
        is AccountDeletionAction.OnInputFieldChanged -> state.copy(input = action.state).withBody()
        is AccountDeletionAction.OnClearText -> state.copy(input = state.input.copy(text = action.text)).withBody()
        else -> state
    }

    private fun AccountDeletionDialogState.withBody() = copy(
        body = strings.getString(R.string.account_deletion_body, if (isOtherReason) input.text else reason, firstName, lastName)
    )
}
