/*
 * Registers the limits transformer and store as Koin factories, so each injection gets new
 * instances.
 */
package app.limits3

import app.billing.LimitsState
import app.limits4.LimitsTransformer
import org.koin.dsl.module

object LimitsModule {
    val limitsModule = module {
        factory { LimitsTransformer(get(), get()) }
        factory { LimitsStore(get(), get(), LimitsState()) }
    }
}
