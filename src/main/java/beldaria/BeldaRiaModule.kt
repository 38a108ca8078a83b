/*
 * Koin module for the change-password confirmation screen. One factory builds BeldaRiaPresenter
 * with its store seeded by a state the caller supplies. A qualified factory builds the Presenter
 * wrapper, which saves and restores that state through BeldaRiaStateMapper. A third factory
 * returns the state held by a StateHolder in scope. Every definition is a factory, so each lookup
 * yields a new object.
 */
package beldaria

import com.zallavo.presentation.fragments.beldaria.BeldaRiaStateParcelable
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeRoute
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object BeldaRiaModule {

    /**
     * The card activation module also registers a Presenter, and Koin keys definitions by class
     * without generic arguments. This name keeps the two apart, so callers must request the
     * wrapper with it.
     */
    val qualifier: StringQualifier = named("ChangePasswordConfirmationV2")

    val module: Module = module(createdAtStart = false) { defineModule() }

    private fun Module.defineModule() {
        factory { parametersHolder -> createPresenter(this, parametersHolder) }
        factory(qualifier) { parametersHolder -> createPresenterFactory(this, parametersHolder) }
        factory { parameterHolder -> provideStateHolder(this, parameterHolder) }
    }

    /**
     * The caller must pass a BeldaRiaState as the first parameter.
     */
    private fun createPresenter(scope: Scope, parametersHolder: ParametersHolder): BeldaRiaPresenter {
        // The same state is passed on as the store's only parameter, so the presenter's store
        // starts from the state the caller gave. The router and string provider are resolved by
        // type.
        val state: BeldaRiaState =
            parametersHolder.elementAt(0, BeldaRiaState::class)
        return BeldaRiaPresenter(
            router = scope.get(),
            stringProvider = scope.get(),
            store = scope.get(parameters = { createParametersHolder(state) }),
        )
    }

    private fun createParametersHolder(state: BeldaRiaState): ParametersHolder {
        return parametersOf(state)
    }

    private fun createPresenterFactory(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): Presenter<BeldaRiaState, ConfirmCodeAction, ConfirmCodeError, ConfirmCodeRoute, BeldaRiaStateParcelable, BeldaRiaPresenter> {
        return Presenter(
            stateHolder = BeldaRiaStateMapper(),
            inputMethodManager = scope.get(),
        )
    }

    /**
     * Requires the StateHolder in scope to already hold a state, because a null state throws here
     * through !!. The parameters are ignored.
     */
    private fun provideStateHolder(
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") parameterHolder: ParametersHolder,
    ): BeldaRiaState {
        val stateHolder: StateHolder<BeldaRiaState, BeldaRiaStateParcelable> =
            scope.get()
        return stateHolder.state!!
    }

    private class BeldaRiaStateMapper :
        StateHolder<BeldaRiaState, BeldaRiaStateParcelable>() {

        override fun toParcelable(state: BeldaRiaState): BeldaRiaStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: BeldaRiaStateParcelable): BeldaRiaState {
            return parcelable.fromParcelable()
        }
    }
}
