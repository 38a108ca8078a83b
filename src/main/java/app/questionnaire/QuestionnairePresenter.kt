/*
 * Connects the questionnaire store to navigation. It dispatches Completed when it is created and
 * maps each effect the store emits to a router call. The result screen replaces the current one,
 * while the answer dialog and support chat are pushed on top of it. Back press exits through the
 * router and is always reported as handled.
 */
package app.questionnaire

import app.di7.AppComponent
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.PaymentResultScreen
import app.navigation.screens.QuestionnaireScreen
import app.payment.flow.PaymentResultV2StateOld
import app.questionnaire2.QuestionnaireStore
import mvi.BasePresenter
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect
import questionnaire.QuestionnaireState

internal class QuestionnairePresenter(
    store: QuestionnaireStore,
    private val router: AppComponent,
) : BasePresenter<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect>(store) {

    /**
     * Runs in the constructor, so every new instance sends Completed once.
     */
    init {
        dispatch(QuestionnaireAction.TerminalAction.Completed)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(
        navigationCommand: QuestionnaireEffect
    ) = when (navigationCommand) {
        is QuestionnaireEffect.GoToNext -> {
            // The result state is built from the effect's data together with its separate status
            // field.
            router.replaceScreen(
                PaymentResultScreen(
                    state = PaymentResultV2StateOld(
                        paymentIdHash = navigationCommand.data.paymentIdHash,
                        status = navigationCommand.status,
                        extra = navigationCommand.data.paymentExtra,
                        hasReceipt = navigationCommand.data.hasReceipt
                    )
                )
            )
        }

        is QuestionnaireEffect.ShowAnswerDialog -> {
            router.navigateTo(QuestionnaireScreen(navigationCommand.question))
        }

        // Matched by value rather than with is, so this effect is a single object with no data.
        QuestionnaireEffect.OnGoToSupport -> {
            router.navigateTo(ChatExecutorScreen())
        }
    }
}
