/*
 * Drives the pre-calculation screen on top of a PrecalcStore. On construction it dispatches the
 * load action and then a nullary screen action, in that order. Afterwards it turns each
 * PreCalcPromoNavigation command into a router call or hands it to one of two injected navigation
 * handlers. Back presses exit through the router and are always reported as consumed.
 */
package app.precalc

import app.transfer.calc.OperationDetailsNavigation
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcGoToProfile
import app.transfer.calc.PreCalcGoToSupport
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import app.transfer.calc.ShowLimitsDialog
import app.transfer.calc.ShowDorviLix
import app.transfer.calc.TransferNavigation
import com.zallavo.presentation.fragments.c2c.precalc.PreCalcFragment
import app.di7.AppComponent
import mvi.BasePresenter
import mvi.CommandHandler
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.LimitsVerificationScreen2
import app.navigation.screens.DorviLixScreen
import app.navigation.screens.ProfileRootScreen
import app.navigation.screens.PromoCodeScreen
import app.di8.PrecalcStore
import strings.StringProvider

class PreCalcPresenter(
    store: PrecalcStore,
    private val router: AppComponent,
    private val calculationNavigation: CommandHandler<TransferNavigation>,
    private val transactionsNavigation: CommandHandler<OperationDetailsNavigation>,
    private val stringProvider: StringProvider
) : BasePresenter<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(store) {

    init {
        dispatch(ScreenAction.LoadPrecalc)
        dispatch(ScreenAction.NullaryAction.NullaryActionA)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: PreCalcPromoNavigation) {
        // Transfer and operation-details commands are matched by type and delegated whole to their
        // handlers. The limits and promo-code screens receive PreCalcFragment's class and the
        // string provider, along with the command's amount or clear flag.
        when (navigationCommand) {
            is TransferNavigation -> calculationNavigation.handle(navigationCommand)
            is OperationDetailsNavigation -> transactionsNavigation.handle(navigationCommand)
            // PreCalcGoToProfile, PreCalcGoToSupport and ShowDorviLix are matched by equality as
            // single objects. Profile reuses one screen object, while support and DorviLix create
            // a new screen on each call.
            PreCalcGoToProfile -> router.navigateTo(ProfileRootScreen)
            PreCalcGoToSupport -> router.navigateTo(ChatExecutorScreen())
            is ShowLimitsDialog -> router.navigateTo(LimitsVerificationScreen2(PreCalcFragment::class.java, navigationCommand.amount, stringProvider))
            is PreCalcPromoNavigation.GoToPromoCode -> router.navigateTo(PromoCodeScreen(navigationCommand.clear, PreCalcFragment::class.java, stringProvider))
            ShowDorviLix -> router.navigateTo(DorviLixScreen())
        }
    }
}
