package app.residence2

import error.SomethingWentWrongState
import org.koin.core.module.Module

object ResidenceModule {

    /**
     * A factory, so each resolution creates a new store around the state it is given.
     */
    val module: Module = org.koin.dsl.module {

        // The initial state is passed as the first definition parameter
        factory { (initialState: SomethingWentWrongState) -> ResidenceStore(get(), initialState) }

    }
}
