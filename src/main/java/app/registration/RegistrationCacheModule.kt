/*
 * Koin module that binds RegistrationCacheImpl as RegistrationCache inside the scope qualified
 * "RegistrationCache". Being scoped, one cache instance is created per scope instance and shared
 * by everything resolved from that scope until it closes.
 */
package app.registration

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL
import org.koin.dsl.module

object RegistrationCacheModule {
    private val registrationCacheQualifier = named("RegistrationCache")
    val module: Module = module {
        registerScope(this)
    }

    private fun registerScope(module: Module) = module.scope(registrationCacheQualifier) {
        defineScope(this)
    }

    /**
     * The scope and injection parameters reach createRegistrationCache but are ignored; each new
     * scope gets a fresh, empty cache.
     */
    private fun defineScope(scopeComponents: ScopeDSL) = scopeComponents.scoped<RegistrationCache> {
        createRegistrationCache(this, it)
    }

    private fun createRegistrationCache(
        scope: Scope,
        holder: ParametersHolder
    ) = RegistrationCacheImpl()
}
