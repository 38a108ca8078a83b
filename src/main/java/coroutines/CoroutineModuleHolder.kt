package coroutines

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The coroutine part of the module registry. No definition in the app looks a coroutine type up
 * from Koin (the classes that take a dispatcher are given one where they are built), so the
 * module declares nothing.
 */
object CoroutineModuleHolder {
    val module: Module = module { }
}
