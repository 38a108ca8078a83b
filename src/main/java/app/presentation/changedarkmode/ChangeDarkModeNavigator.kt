/*
 * Binds the shared dark-mode navigator to ChangeDarkModeState and the concrete dark-mode store.
 */
package app.presentation.changedarkmode

import app.di7.AppComponent
import app.settings.store.ChangeDarkModeStore
import app.settings.theme.ChangeDarkModeState

class ChangeDarkModeNavigator(
    router: AppComponent,
    store: ChangeDarkModeStore,
) : BaseChangeDarkModeNavigator<ChangeDarkModeState>(router, store)
