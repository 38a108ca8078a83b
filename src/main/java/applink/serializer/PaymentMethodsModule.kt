/*
 * Registers one Koin singleton that serves ExternalActionUtils through DeepLinkSerializer, built
 * from two resolved dependencies.
 */
package applink.serializer

import actions.ExternalActionUtils
import org.koin.core.module.Module
import org.koin.dsl.module

object PaymentMethodsModule {
    val module: Module = module {
        single<ExternalActionUtils> {
            DeepLinkSerializer(get(), get())
        }
    }
}
