/*
 * Fires analytics calls as a side effect of questionnaire actions. A Completed terminal action
 * triggers trackCompleted, and OnConfirmSuccess triggers trackConfirmSucceeded. Neither branch
 * ever emits an action, so the merged stream returned to the store stays silent.
 */
package app.profile.effect

import app.mvi.LoggingMiddleware
import app.screen.AmplitudeAnalytics
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect
import questionnaire.QuestionnaireState

internal class AnalyticsEffect(
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect>() {

    override fun bind(
        states: Observable<QuestionnaireState>,
        actions: Observable<QuestionnaireAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<QuestionnaireEffect>
    ): Observable<QuestionnaireAction> {
        val trackTap = actions
            .ofType(QuestionnaireAction.TerminalAction.Completed::class.java)
            .switchMap {
                amplitude.trackCompleted()
                // Each new matching action replaces this inner never through switchMap, so
                // repeated actions are tracked once each without piling up subscriptions.
                Observable.never<QuestionnaireAction>()
            }

        val trackView = actions
            .ofType(QuestionnaireAction.OnConfirmSuccess::class.java)
            .switchMap {
                amplitude.trackConfirmSucceeded()
                Observable.never<QuestionnaireAction>()
            }

        return Observable.merge(trackTap, trackView)
    }
}
