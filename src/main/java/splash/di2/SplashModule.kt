/*
 * Koin module that provides a new SplashActionProcessor and a new SplashStore on each request.
 */
package splash.di2

import app.splash.SplashState
import org.koin.core.module.Module
import org.koin.dsl.module
import splash.SplashActionProcessor

object SplashModule {
    private fun init(module: Module) {
        module.factory { SplashActionProcessor(get(), get(), get(), get()) }
        // initialState must be passed as a parameter when the store is resolved.
        module.factory { (initialState: SplashState) -> SplashStore(get(), get(), initialState = initialState) }
    }

    val module = module { init(this)
    }
}
