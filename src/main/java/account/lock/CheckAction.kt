/*
 * Actions the lock flow can receive. Only the failed check and the mail click carry data; the rest
 * are singletons.
 */
package account.lock

import app.error.ErrorMessage
import app.mvi.Action

sealed class CheckAction : Action {

    sealed class Base : CheckAction() {
        object Ignore : Base()
    }

    data class FailCheck(val uiError: ErrorMessage) : CheckAction()

    data class OnMailClick(val mail: String) : CheckAction()

    object OnDismiss : CheckAction()

    object OnBackClick : CheckAction()

}
