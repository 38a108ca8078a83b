/*
 * Registers Koin factories for the country screen: three processors built from injected
 * dependencies, and CountryStore, which gets its initial state from the caller's definition
 * parameters and its scheduler provider and processors from the container.
 */
package app.country2

import app.citizenship.CountryOfResidenceState
import app.signup3.AmplitudeEventsProcessor
import app.signup3.CountryListProcessor
import app.signup3.SignUpCountryProcessor
import org.koin.core.module.Module

object CountryModule {

    val module: Module = org.koin.dsl.module {

        factory { CountryListProcessor(get(), get(), get()) }
        factory { SignUpCountryProcessor(get(), get(), get()) }
        factory { AmplitudeEventsProcessor(get()) }
        // The initial state is passed as the first definition parameter
        factory { (initialState: CountryOfResidenceState) ->
            CountryStore(get(), initialState, get(), get(), get())
        }

    }
}
