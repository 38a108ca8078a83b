/*
 * Koin wiring for the web page screen, in the same shape as the countries module: a
 * WebPagePresenter built from the router and a store seeded with a caller-supplied WebPageState,
 * plus a Presenter registered under the WebPageV2 qualifier that saves and restores state through
 * WebPageStateMapper.
 */
package app.webpage

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.webpage.WebPageStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import webpage.state.WebPageAction
import webpage.state.WebPageEvent
import webpage.state.WebPageOutcome
import webpage.state.WebPageState

object WebPageModule {
    private val webPageQualifier = named("WebPageV2")

    fun getQualifier() = webPageQualifier

    val module: Module = module {

        // The WebPageState given through parametersOf is forwarded to resolve the store; the
        // router comes from the container without parameters.
        factory { (state: WebPageState) ->
            WebPagePresenter(
                router = get(),
                store = get(parameters = { parametersOf(state) }),
            )
        }

        factory(qualifier = webPageQualifier) {
            createInputMethodStore(
                inputMethodManager = get<InputMethodManager>(),
            )
        }
    }

    private fun createInputMethodStore(
        inputMethodManager: InputMethodManager,
    ): Presenter<WebPageState, WebPageEvent, WebPageOutcome, WebPageAction, WebPageStateParcelable, WebPagePresenter> =
        Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )

    private fun createStateMapper() = WebPageStateMapper()

    /**
     * Delegates both directions to the extensions in WebPageStateMapping, so the parcelable shape
     * is defined in one place.
     */
    private class WebPageStateMapper :
        StateHolder<WebPageState, WebPageStateParcelable>() {

        override fun toParcelable(state: WebPageState): WebPageStateParcelable =
            state.toWebPageParcelable()

        override fun fromParcelable(parcelable: WebPageStateParcelable): WebPageState =
            parcelable.fromWebPageParcelable()
    }
}
