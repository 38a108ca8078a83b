package app.initialstate

import invite.payment.DalviRelNotificationState
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import org.koin.dsl.module

/**
 * Koin module providing [InitialStateStore].
 */
object InitialStateModule {

    val module: Module = module(createdAtStart = false) {
        registerDefinitions(this@module)
    }


    private fun registerDefinitions(module: Module) {
        module.apply {
            // Each injection builds a new store; the caller must pass an
            // DalviRelNotificationState as the first parameter.
            factory {
                createStore(
                    scope = this@factory,
                    holder = it
                )
            }
        }
    }

    /**
     * Reads only parameter 0, cast to DalviRelNotificationState; further parameters are
     * ignored.
     */
    private fun createStore(
        scope: Scope,
        holder: ParametersHolder
    ) = InitialStateStore(
        schedulersProvider = scope.get(),
        initialState = holder.elementAt(0, DalviRelNotificationState::class)
    )
}
