/*
 * Maps the navigation actions coming from the external link store onto router calls, building each
 * target screen from the action's payload. On construction it dispatches ResultState.Loading
 * through BasePresenter, once per presenter instance. Back always exits and reports the press as
 * handled. The transfer form is opened with every value the link supplied locked against editing.
 * An extracted action navigates only when its intent converts to a screen.
 */
package externallink

import app.flow.ExternalLinkResolverState
import app.flow.InitState
import app.flow.NavigationAction
import app.flow.ResultState
import externallinkstore.Store
import app.ixvilix.IxviLixState
import app.payments3.Currency2 as Currency
import app.payments3.NavSection
import app.payments3.currencyByCode
import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.DashboardScreen
import app.navigation.screens.WelvoNoScreen
import app.navigation.screens.NpsDialogScreen
import app.navigation.screens.IxviLixFormScreen
import app.navigation.screens.DorviLixScreen
import app.navigation.screens.RepeatPreCalcScreen
import app.navigation.screens.toScreen
import strings.StringProvider

internal class ExternalLinkResolverPresenter(
  private val router: AppComponent,
  store: Store,
  private val stringProvider: StringProvider
) : BasePresenter<ExternalLinkResolverState, ResultState, InitState, NavigationAction>(store) {

  init {
    // Runs during construction, after BasePresenter has received the store.
    dispatch(ResultState.Loading)
  }

  override fun onBackPressed(): Boolean {
    router.exit()
    // true tells the caller the press was handled here.
    return true
  }

  override fun handleNavigation(navigationCommand: NavigationAction) {
    // Each branch navigates at most once. GoToExtractedAction does nothing when toScreen returns
    // null.
    when (navigationCommand) {
      is NavigationAction.GoToIxviLix -> with(navigationCommand.data) {
        // Only a standard currency is preselected; otherwise the account stays changeable
        val selectedCurrency = details?.currencyCode?.currencyByCode() as? Currency.StandardCurrency
        // Example: details with amount "100" and comment "" give amountIsReadOnly true and
        // paymentCommentIsReadOnly false. Null details leave both flags false and no currency, so
        // the account stays changeable.
        router.navigateTo(
          IxviLixFormScreen(
            IxviLixState(
              initialPhone = phone,
              initialAmount = details?.amount,
              amountIsReadOnly = !details?.amount.isNullOrEmpty(),
              selectedCurrency = selectedCurrency,
              accountIsChangeable = selectedCurrency == null,
              paymentComment = details?.comment,
              paymentCommentIsReadOnly = !details?.comment.isNullOrEmpty()
            )
          )
        )
      }
      NavigationAction.GoToPlus -> router.navigateTo(WelvoNoScreen)
      NavigationAction.GoToPremium -> router.navigateTo(DorviLixScreen())
      is NavigationAction.GoToExtractedAction -> navigationCommand.nextScreenIntent.toScreen(stringProvider)?.let(router::navigateTo)
      is NavigationAction.GoToPrecalcWithPreloadedCountries -> router.navigateTo(
        DashboardScreen(NavSection.SEND, navigationCommand.transferData)
      )
      is NavigationAction.GoToRepeatLastSuccessTransfer -> router.navigateTo(RepeatPreCalcScreen(navigationCommand.details, navigationCommand.methodId))
      is NavigationAction.GoToNpsQuestionnaire -> router.navigateTo(NpsDialogScreen(navigationCommand.promoCode, stringProvider))
    }
  }
}
