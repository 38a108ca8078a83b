/*
 * A view model with no state of its own. Its one action asks the injected router to show the next
 * screen.
 */
package upgradeaccount

import app.di7.AppComponent
import app.navigation.screens.WelvoNoScreen
import mvi.BaseViewModel
import store.EmptyStore

class UpgradeViewModel(
    private val router: AppComponent,
    emptyStore: EmptyStore
) : BaseViewModel(emptyStore) {

    fun navigateToNext() {
        router.navigateTo(WelvoNoScreen)
    }
}
