/*
 * Presenter for the mail-sent screen: back exits through the router, and openMailApp navigates to
 * an external URI read from a string resource.
 */
package app.forgotpassword.mailsent

import account.AccountStore
import com.zallavo.wallet.R
import app.di7.AppComponent
import app.forgotpassword2.ForgotPasswordMailSentState
import mvi.BasePresenter
import app.navigation.screens.ExternalUriScreen
import strings.StringProvider

internal class ForgotPasswordMailSentPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: AccountStore
) : BasePresenter<ForgotPasswordMailSentState, Any, app.mvi.Event, Any>(store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true reports the back press as handled.
        return true
    }

    fun openMailApp() {
        router.navigateTo(
            ExternalUriScreen(stringProvider.getString(R.string.mail))
        )
    }
}
