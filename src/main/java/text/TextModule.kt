/*
 * Koin bindings for the text screen: a TextState read from a resolved StateHolder, a
 * TextInteractor built from a caller-supplied state, and a named Presenter with its own
 * TextStateMapper.
 */
package text

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.text.TextStateParcelable
import app.mvi.NavigationCommand
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import text.state.TextAction
import text.state.TextEvent
import text.state.TextState
import app.checkout.CheckoutStore

object TextModule {

    class TextStateMapper : StateHolder<TextState, TextStateParcelable>() {
        override fun toParcelable(value: TextState) =
            value.toParcelable()

        override fun fromParcelable(value: TextStateParcelable) =
            value.toState()
    }

    val qualifier: StringQualifier = named("Text")

    val module: Module = module {
        factory<TextState> {
            val stateHolder = get<StateHolder<TextState, TextStateParcelable>>()
            // The !! throws if the holder's state is null, so this factory succeeds only while a
            // state is present.
            stateHolder.state!!
        }

        // The state must be passed through parametersOf when resolving; it is forwarded unchanged
        // to the CheckoutStore lookup.
        factory<TextInteractor> { (state: TextState) ->
            TextInteractor(
                store = get<CheckoutStore> { parametersOf(state) },
                router = get<AppComponent>()
            )
        }

        factory<Presenter<TextState, TextAction, app.mvi.Event, TextEvent, TextStateParcelable, TextInteractor>>(
            qualifier,
        ) {
            // Each resolution creates a new TextStateMapper instead of resolving a StateHolder
            // from the container.
            Presenter(
                stateHolder = TextStateMapper(),
                inputMethodManager = get<InputMethodManager>()
            )
        }
    }
}
