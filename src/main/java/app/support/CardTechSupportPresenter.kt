/*
 * Turns support-contact actions into router navigation, one to a phone dialer and one to a mail
 * link.
 */
package app.support

import app.di7.AppComponent
import app.navigation.screens.ExternalDialScreen
import app.navigation.screens.ExternalUriScreen
import mvi.BaseViewModel
import store.EmptyStore

class CardTechSupportPresenter(
    private val appRouter: AppComponent,
    emptyStore: EmptyStore,
) : BaseViewModel(emptyStore) {

    /**
     * Passes the number to ExternalDialScreen unchanged.
     */
    fun callPhone(
        phone: String,
    ) {
        appRouter.navigateTo(
            screen = ExternalDialScreen.ofPhone(
                phone = phone,
            )
        )
    }

    /**
     * Builds a mailto screen from the address, with no checking here.
     */
    fun sendMail(
        mail: String,
    ) {
        appRouter.navigateTo(
            screen = ExternalUriScreen.mailTo(
                mail = mail,
            )
        )
    }
}
