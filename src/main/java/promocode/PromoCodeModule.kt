/*
 * Registers the promo code dialog in Koin. The presenter, view, state and store are all factories.
 * The presenter and the store take the same PromoCodeState parameter, so the store starts from the
 * state the presenter was requested with. The view wraps a new PromoCodeStateHolder that converts
 * state to and from PromoCodeStateParcelable.
 */
package promocode

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeStateParcelable
import com.zallavo.presentation.fragments.c2c.promocode.toStateParcelable
import com.zallavo.presentation.fragments.c2c.promocode.toState
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import promocodestore.Store
import messaging.promocode.ui.PromoCodeApplyAction
import messaging.promocode.ui.PromoCodeEffect
import messaging.promocode.ui.PromoCodeState
import messaging.promocode.ui.PromoCodeUiEvent

object PromoCodeModule {

    val qualifier = named("PromoCodeDialogFragment")

    val module: Module = module {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {
        factory { (state: PromoCodeState) -> createPresenter(state) }
        factory(qualifier) { createView(get()) }
        factory { createState(get()) }
        // Positional get() calls are resolved from the Store constructor's parameter types. The
        // state sits between them as the passed parameter.
        factory { (state: PromoCodeState) -> Store(get(), state, get()) }
    }

    // The store is created with the state passed as the first definition parameter.
    private fun Scope.createPresenter(state: PromoCodeState): PromoCodePresenter {
        val store: Store = get { parametersOf(state) }
        // The second dependency is the AppComponent router.
        return PromoCodePresenter(store, get())
    }

    private fun createView(
        inputMethodManager: InputMethodManager
    ): Presenter<
        PromoCodeState,
        PromoCodeUiEvent,
        PromoCodeApplyAction,
        PromoCodeEffect,
        PromoCodeStateParcelable,
        PromoCodePresenter,
        > = Presenter(PromoCodeStateHolder(), inputMethodManager)

    /**
     * The holder must already carry a state, because a null state makes the !! throw
     * NullPointerException.
     */
    private fun createState(
        stateHolder: StateHolder<PromoCodeState, PromoCodeStateParcelable>
    ): PromoCodeState = stateHolder.state!!

    internal class PromoCodeStateHolder : StateHolder<PromoCodeState, PromoCodeStateParcelable>() {

        override fun toParcelable(state: PromoCodeState) = state.toStateParcelable()

        override fun fromParcelable(wrappedState: PromoCodeStateParcelable) = wrappedState.toState()
    }
}
