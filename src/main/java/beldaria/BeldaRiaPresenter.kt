package beldaria

import changepassword.confirm.BeldaRiaState
import changepassword.confirm.ConfirmCodeAction
import app.di7.AppComponent
import jalrotia.JalroTiaFeature
import strings.StringProvider

/**
 * Binds the base presenter to the new state and action types, with JalroTiaFeature as its
 * store.
 */
internal class BeldaRiaPresenter(
    router: AppComponent,
    stringProvider: StringProvider,
    store: JalroTiaFeature,
) : BaseChangePasswordPresenter<BeldaRiaState, ConfirmCodeAction>(
    router = router,
    stringProvider = stringProvider,
    store = store,
)
