/*
 * Koin registrations for the nearby-search store; every entry is a factory, so each lookup builds
 * a new instance.
 */
package app.store4

import epics.IdGenerationEpic
import epics.NavigationEpic
import epics.RequestEpic
import epics.TimeoutEpic
import nearby.discover.NearbySearchState
import org.koin.dsl.module

internal object DiModule {

    val moduleValue = module {

        factory { IdGenerationEpic() }

        factory { RequestEpic() }

        factory { NavigationEpic() }

        factory { TimeoutEpic() }

        factory { StateReducer() }

        // Callers pass the initial state as a parameter, and the six get() calls resolve the other
        // constructor arguments by type.
        factory { (initialState: NearbySearchState) ->
            FeatureStore(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                initialState
            )
        }
    }
}
