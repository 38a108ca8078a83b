/*
 * Turns the cards screen's navigation commands into routing. History operations and card
 * navigation are handed to their module handlers, and the other commands navigate the app router.
 * Creating the presenter also dispatches ReloadMessage, so every new instance triggers one reload.
 */
package cards

import app.screen.StartStopListener
import app.cards3.GoToCardActivation as CardActivation
import app.cards3.CardNavigation
import app.cards3.CardOperationNavigation
import app.cards3.CardsAction
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.ClearCards
import app.cards3.FreezeState
import app.cards3.RefreshCards
import app.cards3.ReloadMessage
import cards.store.CardsStore
import app.di7.AppComponent
import mvi.BasePresenter
import mvi.CommandHandler
import app.navigation.screens.CardActivationScreen
import app.navigation.screens.EvroVikScreen
import app.navigation.screens.WelvoNoScreen

class CardsPresenter(
    store: CardsStore,
    private val router: AppComponent,
    private val historyNavigation: CommandHandler<CardOperationNavigation>,
    private val actionsNavigation: CommandHandler<CardNavigation>,
    private val analytics: StartStopListener,
) : BasePresenter<CardsState, CardsMessage, FreezeState, CardsAction>(store) {

    init {
        dispatch(ReloadMessage)
    }

    override fun handleNavigation(navigationCommand: CardsAction) {
        // Type checks for the two delegated families come first. After them come the object cases,
        // which are matched by equality.
        when (navigationCommand) {
            is CardOperationNavigation -> historyNavigation.handle(navigationCommand)
            is CardNavigation -> actionsNavigation.handle(navigationCommand)

            RefreshCards -> {
                // Analytics is told the screen stopped before leaving for EvroVikScreen.
                analytics.onStopped()
                router.navigate(EvroVikScreen())
            }

            is CardActivation -> {
                // Card id and card type are copied from the command into the activation screen.
                router.navigate(
                    CardActivationScreen(
                        cardId = navigationCommand.cardId,
                        cardType = navigationCommand.cardType,
                    )
                )
            }

            ClearCards -> {
                // WelvoNoScreen is passed as an object, not constructed per call.
                router.navigate(WelvoNoScreen)
            }
        }
    }
}
