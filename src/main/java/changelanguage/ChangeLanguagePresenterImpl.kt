package changelanguage

import app.di7.AppComponent
import reducer.ChangeLanguageStore
import language.ChangeLanguageState

/**
 * Fixes the state type to ChangeLanguageState and inherits all of its behaviour from
 * ChangeLanguagePresenter.
 */
class ChangeLanguagePresenterImpl(
    router: AppComponent,
    store: ChangeLanguageStore,
) : ChangeLanguagePresenter<ChangeLanguageState>(router, store)
