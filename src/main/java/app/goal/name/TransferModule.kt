/*
 * Koin module that builds the goal-name form's middleware and store.
 */
package app.goal.name

import app.goal.name.middleware.SenderMiddleware
import goal.GoalCreateNameState
import org.koin.dsl.module

object TransferModule {

    val module = module {
        factory { SenderMiddleware() }
        // A factory, so each injection gets a new store starting from a default
        // GoalCreateNameState, and no form input is shared.
        factory {
            CardStore(
                middleware = get(),
                schedulersProvider = get(),
                initialState = GoalCreateNameState()
            )
        }
    }

}
