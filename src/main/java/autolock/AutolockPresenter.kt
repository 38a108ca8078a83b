/*
 * Binds the shared router presenter to the autolock state and AutolockStore.
 */
package autolock

import domain.AutolockStore
import model.AutolockState
import app.di7.AppComponent

class AutolockPresenter(
    router: AppComponent,
    store: AutolockStore,
) : RouterPresenter<AutolockState>(
    router,
    store,
)
