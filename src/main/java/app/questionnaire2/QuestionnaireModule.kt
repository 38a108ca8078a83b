/*
 * Registers Koin factories that build the questionnaire store and its two injectable middlewares.
 * The store factory takes the starting QuestionnaireState as a parameter when it is resolved and
 * pulls every other dependency from the scope. Because each entry is a factory, every resolution
 * builds a new store with fresh middleware instances.
 */
package app.questionnaire2

import app.profile.effect.AnalyticsEffect
import app.profile.effect.ItemsLoadEffect
import language.AppLanguageProvider
import strings.StringProvider
import schedulers.SchedulersProvider
import app.screen.AmplitudeAnalytics
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import questionnaire.QuestionnaireState

object QuestionnaireModule {

  val module: Module = module {

    factory<ItemsLoadEffect> { createAnswersConfirmMiddleware() }
    // The Amplitude analytics instance is resolved from the scope and handed to the builder below.
    factory<AnalyticsEffect> { createQuestionnaireAnalyticsMiddleware(get()) }
    // The state must be supplied as a Koin parameter when the store is resolved. The remaining
    // arguments come through get(), including the two middleware factories above.
    factory { (state: QuestionnaireState) ->
      createStore(
          schedulersProvider = get(),
          state = state,
          stringProvider = get(),
          appLanguageProvider = get(),
          answersConfirmMiddleware = get(),
          questionnaireAnalyticsMiddleware = get(),
      )
    }
  }
}

private fun Scope.createAnswersConfirmMiddleware(): ItemsLoadEffect =
    ItemsLoadEffect(
        repository = get(),
        appErrorHandler = get(),
    )

private fun Scope.createQuestionnaireAnalyticsMiddleware(
    amplitude: AmplitudeAnalytics,
): AnalyticsEffect = AnalyticsEffect(amplitude)

private fun Scope.createStore(
    schedulersProvider: SchedulersProvider,
    state: QuestionnaireState,
    stringProvider: StringProvider,
    appLanguageProvider: AppLanguageProvider,
    answersConfirmMiddleware: ItemsLoadEffect,
    questionnaireAnalyticsMiddleware: AnalyticsEffect,
): QuestionnaireStore =
    QuestionnaireStore(
        schedulersProvider = schedulersProvider,
        stringProvider = stringProvider,
        appLanguageProvider = appLanguageProvider,
        initState = state,
        answersConfirmMiddleware = answersConfirmMiddleware,
        questionnaireAnalyticsMiddleware = questionnaireAnalyticsMiddleware
    )
