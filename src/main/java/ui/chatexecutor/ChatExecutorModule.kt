/*
 * Declares the Koin definitions for the chat executor screen: a presenter built per request from a
 * caller-supplied ChatExecutorState, and a qualified Presenter bundle that pairs
 * ChatExecutorMapper with an InputMethodManager. The state given to the presenter factory is
 * forwarded through paramsOf to the ChatStore lookup, so the store is created for that same state.
 */
package ui.chatexecutor

import android.view.inputmethod.InputMethodManager
import app.chat.model.ChatExecutorState
import app.chat.model.ChatInitState
import app.chat.model.ChatOutcome
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.chatexecutor.ChatExecutorStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ChatExecutorModule {
    val qualifier: StringQualifier = named("ChatExecutor")

    val module: Module = module {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        with(module) {
            factory { (state: ChatExecutorState) ->
                ChatExecutorPresenter(router = get(), store = get { paramsOf(state) })
            }
            factory(qualifier) {
                buildFactory(get())
            }
        }
    }

    private fun paramsOf(state: ChatExecutorState) =
        parametersOf(state)

    private fun buildFactory(
        inputMethodManager: InputMethodManager
    ): Presenter<ChatExecutorState, ChatOutcome, ChatInitState, Any, ChatExecutorStateParcelable, ChatExecutorPresenter> =
        Presenter(ChatExecutorMapper(), inputMethodManager)

    class ChatExecutorMapper : StateHolder<ChatExecutorState, ChatExecutorStateParcelable>() {
        override fun toParcelable(state: ChatExecutorState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: ChatExecutorStateParcelable) =
            parcelable.fromParcelable()

    }
}
