/*
 * Wires the questionnaire reducer and four middlewares into an MviStore that starts from the given
 * state. Two middlewares are referenced by name without construction, and the other two are
 * injected instances.
 */
package app.questionnaire2

import app.mvi.MviStore
import app.profile.effect.AnalyticsEffect
import app.profile.effect.ErrorComponentEffect
import app.profile.effect.ItemNavigationEffect
import app.profile.effect.ItemsLoadEffect
import language.AppLanguageProvider
import strings.StringProvider
import schedulers.SchedulersProvider
import questionnaire.QuestionnaireAction
import questionnaire.QuestionnaireEffect
import questionnaire.QuestionnaireState

/**
 * The reducer is created here from the string and language providers, so each store gets its own
 * reducer. The middlewares are held in a set, so passing the same instance twice would keep only
 * one copy.
 */
internal class QuestionnaireStore constructor(
    schedulersProvider: SchedulersProvider,
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider,
    initState: QuestionnaireState,
    answersConfirmMiddleware: ItemsLoadEffect,
    questionnaireAnalyticsMiddleware: AnalyticsEffect,
) : MviStore<QuestionnaireState, QuestionnaireAction, app.mvi.Event, QuestionnaireEffect>(
    schedulersProvider = schedulersProvider,
    reducer = QuestionnaireReducer(stringProvider, appLanguageProvider),
    middlewares =
    setOf(
        ItemNavigationEffect,
        answersConfirmMiddleware,
        ErrorComponentEffect,
        questionnaireAnalyticsMiddleware,
    ),
    initialState = initState,
)
