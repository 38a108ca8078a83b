/*
 * Koin bindings that create a fresh screen store and fresh copies of its two processors on every
 * lookup.
 */
package screen

import app.permissions.contract.RequestNotificationsState
import consent.flow.ActionProcessor
import consent.flow.DeclineConsentProcessor
import org.koin.core.module.Module
import org.koin.dsl.module

object ScreenModule {

    val screenModule: Module = module {
        factory { DeclineConsentProcessor(get(), get(), get()) }
        factory { ActionProcessor() }
        // The initial state must be passed as a lookup parameter, and the scheduler provider comes
        // from the graph.
        factory { (initialState: RequestNotificationsState) ->
            ScreenStore(
                get(),
                initialState,
                get<ActionProcessor>(),
                get<DeclineConsentProcessor>()
            )
        }
    }
}
