/*
 * Concatenates dependency-injection module lists in a fixed order into one list, built once when
 * the object initialises.
 */
package transfer.mapping

import app.modules.AppModules
import app.koin.KoinModuleHolder
import app.resources2.ResourceModules
import coroutines.CoroutineModuleHolder
import org.koin.core.module.Module

/**
 * Реестр модулей Koin.
 */
internal object ModuleRegistry {
    internal val modules: List<Module> = ResourceModules.modules +
        KoinModuleHolder.module +
        AppModules.modules +
        CoroutineModuleHolder.module
}
