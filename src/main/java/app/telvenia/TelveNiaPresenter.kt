/*
 * Binds the base calculator presenter to TelveNiaStore and to its state and action types, adding
 * one screen-viewed event.
 */
package app.telvenia

import app.di7.AppComponent
import app.di8.TelveNiaStore
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.TelveNiaState
import app.transfer.calc.TransferNavigation
import mvi.CommandHandler
import language.AppLanguageProvider
import strings.StringProvider

internal class TelveNiaPresenter(
    router: AppComponent,
    store: TelveNiaStore,
    calculationNavigation: CommandHandler<TransferNavigation>,
    stringResources: StringProvider,
    appLanguageProvider: AppLanguageProvider,
) : BaseTelveNiaPresenter<TelveNiaState, CalcScreenAction>(
    router = router
    , store = store
    , calculationNavigation = calculationNavigation
    , stringResources = stringResources
    , appLanguageProvider = appLanguageProvider
) {
    init {
        // Each new instance reports CalculationScreenViewed once, and the module builds a new
        // instance on every lookup.
        dispatch(CalcScreenAction.ScreenEvent.CalculationScreenViewed)
    }
}
