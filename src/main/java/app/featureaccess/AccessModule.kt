/*
 * Koin module registering FeatureAccessProvider as the single shared FeatureStateProvider.
 */
package app.featureaccess

import features.FeatureStateProvider
import org.koin.core.module.Module
import org.koin.dsl.module

object AccessModule {

    val module: Module = module {
        single<FeatureStateProvider> {
            FeatureAccessProvider()
        }
    }
}
