package app.statement.store

import country.JalneTecState
import org.koin.dsl.module

/**
 * A class that provides a Koin [module] that defines the dependencies needed to instantiate a [StatementStore]
 */
object StatementModule {
    val module = module {
        // factory creates a new StatementStore on each request; the caller must pass the
        // JalneTecState as a parameter.
        factory { (initialState: JalneTecState) ->
            StatementStore(
                schedulersProvider = get(),
                initialState = initialState
            )
        }
    }
}
