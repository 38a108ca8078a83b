/*
 * View model for the empty-state screen that navigates through AppComponent. Back goes to
 * SplashScreen and reports the press as handled, and submitEmail opens a mailto URI.
 */
package app.emptystate

import mvi.BaseViewModel
import app.di7.AppComponent
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.SplashScreen
import store.EmptyStore

class EmptyPresenter(
    private val router: AppComponent,
    emptyStore: EmptyStore,
) : BaseViewModel(emptyStore) {

    override fun onBackPressed() = with(router) {
        navigateTo(SplashScreen(false, null))

        true
    }

    fun submitEmail(mail: String) {
        router.navigateTo(ExternalUriScreen.mailTo(mail))
    }
}
