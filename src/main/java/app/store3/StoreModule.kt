/*
 * Koin module that registers InitMiddleware and ReducerStore as factories, so each injection
 * builds new instances.
 */
package app.store3

import kycbotmiddleware.InitMiddleware
import org.koin.core.module.Module
import org.koin.dsl.module

object StoreModule {

    val module: Module = module { declareModule() }

    private fun Module.declareModule() {
        factory {
            InitMiddleware(get())
        }

        factory { ReducerStore(get(), get()) }
    }
}
