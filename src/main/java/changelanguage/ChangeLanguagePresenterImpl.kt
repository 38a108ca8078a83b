package changelanguage

import app.di7.AppComponent
import reducer.ConversationsListStateReducer
import language.ExchangeState

/**
 * Fixes the state type to ExchangeState and inherits all of its behaviour from
 * ChangeLanguagePresenter.
 */
class ChangeLanguagePresenterImpl(
    router: AppComponent,
    store: ConversationsListStateReducer,
) : ChangeLanguagePresenter<ExchangeState>(router, store)
