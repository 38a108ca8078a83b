/*
 * Registers the Koin definitions for the wallet payment screen. The presenter factory reads the
 * initial IxviLixState and forwards it as the parameter for resolving the CheckoutStore, so the
 * store starts from the caller's state. The qualified factory builds the generic Presenter
 * wrapper. That wrapper gets a fresh state mapper, which saves and restores state through the
 * converter extensions.
 */
package ixvilix.di

import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import com.zallavo.presentation.fragments.ixvilix.IxviLixParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object IxviLixModule {

    /**
     * The Presenter wrapper must be resolved with this qualifier, because its factory is the only
     * qualified definition here.
     */
    val qualifier: StringQualifier = named("P2pWithdrawal")

    val module: Module = module {
        // The caller must pass a IxviLixState as parameter 0. Resolving without parameters
        // fails at elementAt.
        factory { createPresenter(it) }
        factory(qualifier) { createFeature(it) }
    }

    /**
     * Wraps the state so that the store's definition receives it as its own parameter 0.
     */
    private fun createPresenterParameters(state: IxviLixState) = parametersOf(state)

    private fun Scope.createPresenter(
        params: ParametersHolder
    ): IxviLixPresenter {
        // The initial state is passed as the first definition parameter
        val state: IxviLixState = params.elementAt(0, IxviLixState::class)
        // The plain get() supplies the AppComponent router. The store is resolved with the same
        // state that the caller passed in.
        return IxviLixPresenter(
            get(),
            store = get(parameters = { createPresenterParameters(state) })
        )
    }

    /**
     * Each resolution builds a new mapper, and the input method manager comes from the container.
     */
    private fun Scope.createFeature(
        parameters: ParametersHolder
    ) = Presenter<
            IxviLixState,
            WalletAction,
            PaymentSubmitState,
            PaymentNavigation,
            IxviLixParcelable,
            IxviLixPresenter>(
        stateHolder = createStateMapper(),
        inputMethodManager = get()
    )

    private fun createStateMapper() = IxviLixStateMapper()

    /**
     * Routes state saving and restoring through the converter extensions, so both directions use
     * one field mapping.
     */
    internal class IxviLixStateMapper : StateHolder<
            IxviLixState,
            IxviLixParcelable>() {

        override fun toParcelable(state: IxviLixState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: IxviLixParcelable) =
            parcelable.fromParcelable()
    }
}
