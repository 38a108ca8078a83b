/*
 * Registers AppStore with Koin by building its bean definition by hand through internal Koin APIs,
 * which the file-level suppression makes reachable. Building module runs defineModule, which
 * creates a root-scope factory definition, wraps it in a FactoryInstanceFactory and indexes it
 * under AppStore.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.di9

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import permission.PermissionRationaleState
import schedulers.SchedulersProvider

object StoreModule {
    val module: Module = org.koin.dsl.module { defineModule(this) }

    // Registers AppStore as a factory whose initial state is passed as the first parameter
    @OptIn(KoinInternalApi::class)
    private fun defineModule(module: Module) {
        val rootScopeQualifier = ScopeRegistry.rootScopeQualifier
        // The lambda takes the initial state from parameter index 0 and resolves
        // SchedulersProvider from the container without a qualifier.
        val definition = BeanDefinition<AppStore>(
            scopeQualifier = rootScopeQualifier,
            primaryType = AppStore::class,
            qualifier = null,
            definition = { parameters: ParametersHolder ->
                AppStore(
                    parameters.elementAt(0, PermissionRationaleState::class),
                    get(SchedulersProvider::class, null, null)
                )
            },
            kind = Kind.Factory,
            secondaryTypes = listOf()
        )
        // Because this is a factory, each resolution builds a new AppStore.
        val instanceFactory = FactoryInstanceFactory(beanDefinition = definition)
        module.indexPrimaryType(instanceFactory)
        Pair(module, instanceFactory)
    }
}
