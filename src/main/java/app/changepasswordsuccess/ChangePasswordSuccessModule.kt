/*
 * Builds a Koin module for the change password success screen with two factories. The unqualified
 * one creates the interactor. The one under the "ChangePasswordSuccess" qualifier creates the
 * presenter that converts state to and from its parcelable form. The interactor takes its router
 * and store straight from the scope and uses none of the parameters a caller passes. Both
 * definitions are factories, so each lookup builds new objects.
 */
package app.changepasswordsuccess

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.changepasswordsuccess.state.ChangePasswordSuccessNavigation
import app.changepasswordsuccess.state.ChangePasswordSuccessState
import app.changepasswordsuccess.state.ChangePasswordSuccessViewEvent
import app.di7.AppComponent
import com.zallavo.presentation.fragments.changepasswordsuccess.ChangePasswordSuccessStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ChangePasswordSuccessModule {

    private val changePasswordSuccessQualifier = named("ChangePasswordSuccess")
    /**
     * Created once when the object is initialised; the module getter returns this instance every
     * time.
     */
    private val changePasswordSuccessModule = module { declareDefinitions(this) }
    val module: Module
        get() = changePasswordSuccessModule
    val qualifier: StringQualifier
        get() = changePasswordSuccessQualifier

    private fun Module.declareDefinitions(module: Module) {
        module
            .factory { createInteractor(this, it) }

        // The qualifier lets this Presenter be looked up apart from other Presenter definitions,
        // whose generic arguments Koin cannot tell apart at runtime.
        module.factory(changePasswordSuccessQualifier) {
            createStateHolderDefinition(
                this,
                it
            )
        }
    }

    /**
     * holder is never read. The store is resolved from the scope by type alone, so any parameters
     * passed to this definition are dropped.
     */
    private fun createInteractor(
        scope: Scope,
        holder: ParametersHolder
    ): ChangePasswordSuccessInteractor = ChangePasswordSuccessInteractor(
        router = scope.get<AppComponent>(),
        store = scope.get()
    )

    @Suppress("UNUSED_PARAMETER")
    private fun createStateHolderDefinition(
        scope: Scope,
        holder: ParametersHolder
    ): Presenter<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent, app.mvi.Event, ChangePasswordSuccessNavigation, ChangePasswordSuccessStateParcelable, ChangePasswordSuccessInteractor> =
        createStateHolder(scope.get())

    private fun createStateHolder(inputMethodManager: InputMethodManager): Presenter<ChangePasswordSuccessState, ChangePasswordSuccessViewEvent, app.mvi.Event, ChangePasswordSuccessNavigation, ChangePasswordSuccessStateParcelable, ChangePasswordSuccessInteractor> =
        Presenter(createStateConverter(), inputMethodManager)

    /**
     * Each call creates a new converter.
     */
    private fun createStateConverter() = ChangePasswordSuccessStateConverter()


    private class ChangePasswordSuccessStateConverter :
        StateHolder<ChangePasswordSuccessState, ChangePasswordSuccessStateParcelable>() {
        override fun toParcelable(state: ChangePasswordSuccessState): ChangePasswordSuccessStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: ChangePasswordSuccessStateParcelable): ChangePasswordSuccessState =
            parcelable.toState()
    }
}
