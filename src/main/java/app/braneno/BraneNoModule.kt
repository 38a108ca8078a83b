/*
 * Builds a Koin module for the BraneNo screen with three factories: an unqualified one for the
 * interactor, one under the "BraneNo" qualifier for the presenter that converts state to and from
 * its parcelable form, and an unqualified one that yields the current BraneNoState. The interactor
 * takes the state as a parameter and passes it on to its store's definition. The state factory
 * reads the state from a StateHolder resolved from the scope, so that holder must hold a non-null
 * state before the state is requested. All three definitions are factories, so each lookup builds
 * new objects.
 */
package app.braneno

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.cardactivation.state.BraneNoState
import app.cardactivation.state.ConfirmationState
import app.cardactivation.state.KeypadAction
import app.cardactivation.state.NavigationEvent
import com.zallavo.presentation.fragments.braneno.BraneNoStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object BraneNoModule {

    private val braneNoQualifier = named("BraneNo")
    /**
     * Built once when the object is initialised; the module getter returns this same instance
     * every time.
     */
    private val braneNoModule = module { declareDefinitions(this) }
    val module: Module
        get() = braneNoModule
    val qualifier: StringQualifier
        get() = braneNoQualifier

    private fun Module.declareDefinitions(module: Module) {
        module
            .factory { createInteractor(this, it) }


        // The qualifier lets this Presenter be looked up apart from other Presenter definitions,
        // because Koin cannot tell generic arguments apart at runtime.
        module.factory(braneNoQualifier) {
            createStateHolderDefinition(
                this,
                it
            )
        }

        module.factory { createStateDefinition(this, it) }
    }

    private fun createInteractor(
        scope: Scope,
        holder: ParametersHolder
    ): BraneNoInteractor {
        // The screen state passed in is forwarded to the store's own definition
        val (state: BraneNoState) = holder
        return BraneNoInteractor(
            router = scope.get(),
            store = scope.get { parametersOf(state) })
    }

    @Suppress("UNUSED_PARAMETER")
    private fun createStateHolderDefinition(
        scope: Scope,
        holder: ParametersHolder
    ): Presenter<BraneNoState, KeypadAction, ConfirmationState, NavigationEvent, BraneNoStateParcelable, BraneNoInteractor> =
        createStateHolder(scope.get())

    private fun createStateHolder(inputMethodManager: InputMethodManager): Presenter<BraneNoState, KeypadAction, ConfirmationState, NavigationEvent, BraneNoStateParcelable, BraneNoInteractor> =
        Presenter(createStateConverter(), inputMethodManager)


    @Suppress("UNUSED_PARAMETER")
    private fun createStateDefinition(
        scope: Scope,
        holder: ParametersHolder
    ): BraneNoState = createState(scope.get())

    /**
     * Throws NullPointerException when the holder's state is null.
     */
    private fun createState(
        stateHolder: StateHolder<BraneNoState, BraneNoStateParcelable>
    ): BraneNoState = stateHolder.state!!


    /**
     * Each call creates a new converter, so no two presenters share one.
     */
    private fun createStateConverter() = BraneNoStateConverter()


    private class BraneNoStateConverter :
        StateHolder<BraneNoState, BraneNoStateParcelable>() {
        override fun toParcelable(state: BraneNoState): BraneNoStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: BraneNoStateParcelable): BraneNoState =
            parcelable.toState()
    }
}
