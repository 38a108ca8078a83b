package app.transfer.feature

import app.action2.TelraTorState
import schedulers.SchedulersProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import topup.ContactLookupFeature
import topup.TopUpAmountFeature
import topup.TopUpConfirmFeature
import topup.TopUpEffects
import topup.TelraTorLoadFeature
import topup.TopUpNavigationFeature
import topup.TopUpProviderFeature

object TransferDiModule {
    private val module = module {
        factory { TopUpEffects(get(), get()) }
        factory { TopUpNavigationFeature() }
        factory { ContactLookupFeature(get(), get()) }
        factory { TopUpAmountFeature(get(), get(), get(), get()) }
        factory { TelraTorLoadFeature(get(), get()) }
        factory { TopUpConfirmFeature(get(), get()) }
        factory { TopUpProviderFeature(get()) }

        // Each resolution must be given a TelraTorState as a parameter. Every feature is a
        // factory, so each store gets its own fresh feature instances rather than sharing them
        // with another store.
        factory { (initialState: TelraTorState) ->
            TransferStore(
                get<TopUpEffects>(),
                get<TopUpNavigationFeature>(),
                get<ContactLookupFeature>(),
                get<TopUpAmountFeature>(),
                get<TelraTorLoadFeature>(),
                get<TopUpConfirmFeature>(),
                get<TopUpProviderFeature>(),
                get<SchedulersProvider>(),
                initialState
            )
        }
    }

    fun getModule(): Module = module
}
