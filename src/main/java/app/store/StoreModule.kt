package app.store

import b90.Middleware
import app.elmelin.EvvoZoState
import org.koin.dsl.module

/** Describes mvi store dependencies. */
object StoreModule {
    /** To use in order to initialize all dependencies to store. */
    val module = module {
        // Each injection builds a new store from the caller-supplied initial state.
        factory { Middleware() }
        factory { (initialState: EvvoZoState) -> AppStore(get(), get(), initialState) }
    }
}
