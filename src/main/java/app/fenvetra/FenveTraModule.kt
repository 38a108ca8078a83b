/*
 * Registers Koin factories for the FenveTra top-up screen. These are a store built from an initial
 * FenveTraState, a presenter that receives that same state, and a qualifier-named Presenter that
 * pairs a state/parcelable mapper with the input method manager. The state passed to the presenter
 * factory is forwarded with parametersOf, so the store and the presenter start from the same
 * state.
 */
package app.fenvetra

import com.zallavo.presentation.fragments.fenvetra.FenveTraParcelable
import mvi.Presenter
import mvi.StateHolder
import app.externalcard.topup.FenveTraState
import app.externalcard.topup.TopUpEvent
import app.externalcard.topup.Navigation
import app.externalcard.topup.PaymentSubmission
import android.view.inputmethod.InputMethodManager
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object FenveTraModule {

    /**
     * The generic Presenter factory is registered only under this name, so a lookup without this
     * qualifier does not reach that binding.
     */
    val qualifier: StringQualifier = named("FenveTra")

    val module = module {
        factory { (state: FenveTraState) ->
            app.store.FenveTraStore(
                repository = get(),
                errorHandler = get(),
                schedulersProvider = get(),
                initialState = state,
            )
        }

        // The store is resolved with the same state parameter, because the store factory
        // destructures its state from the parameters and has nothing to use without them.
        factory { (state: FenveTraState) ->
            FenveTraPresenter(
                router = get(),
                store = get { parametersOf(state) },
            )
        }

        factory<Presenter<*, *, *, *, *, *>>(qualifier) {
            buildFeature(
                inputMethodManager = get(),
            )
        }
    }

    private fun buildFeature(
        inputMethodManager: InputMethodManager,
    ): Presenter<FenveTraState, TopUpEvent, PaymentSubmission, Navigation, FenveTraParcelable, FenveTraPresenter> =
        Presenter(
            stateHolder = createMapper(),
            inputMethodManager = inputMethodManager,
        )

    private fun createMapper() = FenveTraMapper()

    /**
     * Converts in both directions through the extension functions in FenveTraMapper.kt.
     */
    private class FenveTraMapper :
        StateHolder<FenveTraState, FenveTraParcelable>() {
        override fun fromParcelable(parcelable: FenveTraParcelable): FenveTraState =
            parcelable.toState()

        override fun toParcelable(state: FenveTraState): FenveTraParcelable =
            state.toParcelable()
    }
}
