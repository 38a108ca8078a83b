/*
 * Registers a Koin module that builds the pass code store and the six middlewares it is assembled
 * from. Each entry is a factory, so every resolution creates a new instance. The store's other
 * constructor arguments are resolved by type from the container.
 */
package app.passcode

import app.epics.EnterFirstEpic
import app.epics.PassCodeCheckMiddleware
import app.epics.PassCodeFlowMiddleware
import app.epics.PassCodeLengthMiddleware
import app.epics.PassCodeSaveMiddleware
import app.epics.PassCodeValidationMiddleware
import app.passcode4.ChangePassCodeState
import org.koin.core.module.Module
import org.koin.dsl.module

object PassCodeModule {

    private val passCodeModule = module {
        factory { PassCodeLengthMiddleware<ChangePassCodeState>() }
        factory { PassCodeValidationMiddleware<ChangePassCodeState>() }
        factory { PassCodeCheckMiddleware<ChangePassCodeState>(get(), get()) }
        factory { PassCodeSaveMiddleware<ChangePassCodeState>(get(), get()) }
        factory { EnterFirstEpic<ChangePassCodeState>() }
        factory { PassCodeFlowMiddleware<ChangePassCodeState>(get(), get(), get()) }
        // Callers must pass the initial ChangePassCodeState as a parameter when resolving
        // PassCodeStore. The explicit type arguments select the ChangePassCodeState variant of
        // each middleware.
        factory { (initialState: ChangePassCodeState) ->
            PassCodeStore(
                get(),
                get<PassCodeValidationMiddleware<ChangePassCodeState>>(),
                get<PassCodeCheckMiddleware<ChangePassCodeState>>(),
                get<PassCodeSaveMiddleware<ChangePassCodeState>>(),
                get<EnterFirstEpic<ChangePassCodeState>>(),
                get<PassCodeFlowMiddleware<ChangePassCodeState>>(),
                get<PassCodeLengthMiddleware<ChangePassCodeState>>(),
                initialState,
                get()
            )
        }
    }

    fun getModule(): Module {
        return passCodeModule
    }

}
