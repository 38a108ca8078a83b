/*
 * Opens the answer dialog for a selected question. Each OnQuestionSelect action is paired with the
 * latest state, and its id is looked up among the questionnaire's questions. The found item is
 * sent as a ShowAnswerDialog effect, and no action is ever returned.
 */
package app.profile.effect

import app.mvi.LoggingMiddleware
import app.payment5.QuestionnaireItem
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect
import questionnaire.QuestionnaireState

internal object ItemNavigationEffect : LoggingMiddleware<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect>() {

    override fun bind(
        states: Observable<QuestionnaireState>,
        actions: Observable<QuestionnaireAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<QuestionnaireEffect>
    ): Observable<QuestionnaireAction> {

        return actions
            .ofType(QuestionnaireAction.OnQuestionSelect::class.java)
            .withLatestFrom(states, ::findItem)
            .onErrorResumeNext(Observable.never())
            .switchMap { item -> openBottom(navigationCommands, item) }

    }

    private fun findItem(
        action: QuestionnaireAction.OnQuestionSelect,
        state: QuestionnaireState
    ): QuestionnaireItem {
        return state.data.questionnaireData.questions.first {
            it.id == action.id
        }
    }

    private fun openBottom(
        consumer: Consumer<QuestionnaireEffect>,
        item: QuestionnaireItem
    ): Observable<QuestionnaireAction> {
        consumer.accept(QuestionnaireEffect.ShowAnswerDialog(item))
        return Observable.never()
    }
}
