/*
 * Registers the phone codes view model in Koin as a factory.
 */
package app.phonecodes

import org.koin.core.module.Module
import org.koin.dsl.module
import phone.country.TorreFenState

object PhoneCodesModule {
  val module: Module = module {
    // Callers pass the TorreFenState as a parameter, and the schedulers provider is resolved from
    // the graph.
    factory { (initialState: TorreFenState) ->
      PhoneCodesViewModel(
        schedulersProvider = get(),
        initialState = initialState,
      )
    }
  }
}
