package appdi

import androidx.savedstate.SavedStateRegistry
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.qualifier.named
import savedstate.ParcelableStateRegistry
import savedstate.ParcelableStateStore

/**
 * The app-wide saved-state store: MainActivity registers it under RESTORE_STATE_KEY and runs its
 * RestoreStateObserver on the next recreation, both looked up under [restoreStateQualifier].
 */
object AppModule {

    val restoreStateQualifier = named("RestoreState")

    val module: Module = module {
        single<ParcelableStateRegistry> { ParcelableStateStore }
        single<SavedStateRegistry.SavedStateProvider>(restoreStateQualifier) { ParcelableStateStore }
        single<Class<out SavedStateRegistry.AutoRecreated>>(restoreStateQualifier) {
            ParcelableStateStore.RestoreStateObserver::class.java
        }
    }
}
