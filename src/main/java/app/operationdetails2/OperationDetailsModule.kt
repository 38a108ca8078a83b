/*
 * Registers the Koin definitions for the operation details screen. One is a qualified presenter
 * built around a state mapper and the input method manager. The other is a view model created from
 * an initial state that callers pass as a parameter. The mapper converts between the screen state
 * and its parcelable form in both directions.
 */
package app.operationdetails2

import android.view.inputmethod.InputMethodManager
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.ScreenEvent
import com.zallavo.presentation.fragments.operationdetails.OperationDetailsParcelable
import com.zallavo.presentation.fragments.operationdetails.toModelOperation
import com.zallavo.presentation.fragments.operationdetails.toParcelableOperation
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object OperationDetailsModule {

    val qualifier = named("OperationDetailsV2")

    val module: Module = module {
        // A factory, so each request builds a new presenter; it is found only when asked for with
        // this qualifier.
        factory(qualifier) { createFeature(get()) }

        factory { parameters -> createViewModel(parameters) }
    }

    private fun Scope.createViewModel(parameters: ParametersHolder): OperationDetailsViewModel {
        // Callers must pass the initial OperationDetailsState as the first parameter, as in
        // parametersOf(state).
        val initialState: OperationDetailsState = parameters[0]
        // The third argument, the store, is resolved with the initial state wrapped as a
        // parameter, so the store's definition receives that same state as its first parameter.
        return OperationDetailsViewModel(get(), get(), get { createParametersHolder(initialState) })
    }

    private fun createParametersHolder(initialState: OperationDetailsState): ParametersHolder {
        return parametersOf(initialState)
    }

    private fun createFeature(imm: InputMethodManager): Presenter<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect, OperationDetailsParcelable, OperationDetailsViewModel> {
        return Presenter(createStateMapper(), imm)
    }

    private fun createStateMapper(): OperationDetailsMapper {
        return OperationDetailsMapper()
    }

    private class OperationDetailsMapper :
        StateHolder<OperationDetailsState, OperationDetailsParcelable>() {

        override fun toParcelable(model: OperationDetailsState): OperationDetailsParcelable {
            return model.toParcelableOperation()
        }

        override fun fromParcelable(parcelable: OperationDetailsParcelable): OperationDetailsState {
            return parcelable.toModelOperation()
        }
    }
}
