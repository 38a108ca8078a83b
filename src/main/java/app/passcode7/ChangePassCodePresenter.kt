/*
 * Binds RouterPresenter's navigation and back handling to the pass-code change state type.
 */
package app.passcode7

import app.di7.AppComponent
import app.passcode.PassCodeStore
import app.passcode4.ChangePassCodeState

class ChangePassCodePresenter(
    router: AppComponent,
    store: PassCodeStore
) : RouterPresenter<ChangePassCodeState>(router, store)
