/*
 * Declares the Koin definitions for the questionnaire screen. The presenter factory takes a
 * QuestionnaireState, passes it on to resolve the store, and uses the AppComponent as its router.
 * A qualified factory builds a Presenter from a state serializer and the InputMethodManager. An
 * unqualified factory supplies a QuestionnaireState by reading the current state of a resolved
 * StateHolder.
 */
package app.questionnaire

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.toQuestionnaireState
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.toQuestionnaireStateParcelable
import com.zallavo.presentation.fragments.paymentresultv2.questionnaire.QuestionnaireStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import questionnaire.QuestionnaireState

object QuestionnaireModule {

    val qualifier = named("QuestionnaireFragment")

    val module: Module = module {
        // Callers must pass the state with parametersOf, or the destructuring fails. Being a
        // factory, this gives a fresh presenter on each resolution.
        factory { (state: QuestionnaireState) ->
            QuestionnairePresenter(
                store = get(
                    parameters = {
                        parametersOf(
                            state
                        )
                    }
                ),
                router = get<AppComponent>()
            )
        }

        // This definition is only found when the caller names this qualifier.
        factory(qualifier = qualifier) {
            newInputHelper(get())
        }

        // Each resolution returns the holder's state at that moment, not a cached copy.
        factory<QuestionnaireState> {
            extractState(get())
        }
    }

    private fun extractState(
        stateHolder: StateHolder<QuestionnaireState, QuestionnaireStateParcelable>
    ) =
        stateHolder.currentState()

    private fun newInputHelper(
        inputMethodManager: InputMethodManager
    ): Presenter<QuestionnaireState, questionnaire.QuestionnaireAction, app.mvi.Event, questionnaire.QuestionnaireEffect, QuestionnaireStateParcelable, QuestionnairePresenter> =
        Presenter(
            newStateSerializer(),
            inputMethodManager
        )

    private fun newStateSerializer() =
        QuestionnaireStateSerializer()

    /**
     * Converts between the state and its parcelable form in both directions, using the mapping
     * functions from the questionnaire package.
     */
    private class QuestionnaireStateSerializer : StateHolder<QuestionnaireState, QuestionnaireStateParcelable>() {

        override fun toParcelable(
            state: QuestionnaireState
        ): QuestionnaireStateParcelable = state.toQuestionnaireStateParcelable()

        override fun fromParcelable(
            parcelable: QuestionnaireStateParcelable
        ): QuestionnaireState = parcelable.toQuestionnaireState()
    }
}
