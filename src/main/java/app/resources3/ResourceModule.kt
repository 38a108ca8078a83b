/*
 * Registers one shared AndroidResourceUriProvider as ResourceProvider, built with Koin's
 * androidContext().
 */
package app.resources3

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import resources.ResourceProvider

object ResourceModule {

    val module: Module = module(createdAtStart = false) {
        single<ResourceProvider> { AndroidResourceUriProvider(context = androidContext()) }
    }
}
