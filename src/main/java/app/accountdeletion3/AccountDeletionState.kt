/*
 * View state for account deletion: radio list, loaded reasons (null until set) and an
 * other-selected flag.
 */
package app.accountdeletion3

import app.mvi.ViewState
import com.zallavo.ui.component.RadioListComponent

data class AccountDeletionState(
    val radioList: RadioListComponent.State = RadioListComponent.State(),
    val reasons: GetReasons? = null,
    val isOtherSelected: Boolean = false
) : ViewState
