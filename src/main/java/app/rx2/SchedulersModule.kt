/*
 * Koin module that binds SchedulersProvider to one shared RxSchedulers, built with the
 * ConnectivityProvider resolved from the same container.
 */
package app.rx2

import org.koin.core.module.Module
import org.koin.dsl.module
import schedulers.SchedulersProvider

object SchedulersModule {

    val module: Module = module {
        single<SchedulersProvider> {
            RxSchedulers(
                connectivityProvider = get()
            )
        }
    }

}
