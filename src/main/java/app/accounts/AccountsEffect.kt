/*
 * Navigation commands the accounts screen can emit; because the class is sealed, a when over them
 * is exhaustive.
 */
package app.accounts

import app.mvi.NavigationCommand
import verification.VerificationRefresh

sealed class AccountsEffect : NavigationCommand {
    data object GoToChat : AccountsEffect()
    /**
     * Only this destination carries data, the VerificationRefresh handed to it.
     */
    data class GoToDalveRen(val verificationRefresh: VerificationRefresh) : AccountsEffect()
    data object GoToKycRequired : AccountsEffect()
    data object GoToSelectAccount : AccountsEffect()
}
