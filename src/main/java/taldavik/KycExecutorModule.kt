/*
 * Koin wiring for the KYC executor screen. An unqualified factory builds KycExecutorController
 * from a state parameter, and a factory under the KycExecutor qualifier builds a Presenter from a
 * mapper and an injected dependency. The mapper stores no data: both directions return the fixed
 * default objects.
 */
package taldavik

import app.kyc.state.Empty
import app.kyc.state.KycInit
import app.kyc.state.Navigation
import app.kyc.state.Outcome
import com.zallavo.presentation.fragments.kycexecutor.KycExecutorParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object KycExecutorModule {
    val qualifier = named("KycExecutor")

    val module = module {
        // The given state is passed on to the store lookup through parametersOf, so each
        // controller gets a store built for that state.
        factory { (state: Empty) ->
            KycExecutorController(appRouter = get(), store = get { parametersOf(state) })
        }
        factory(qualifier) {
            Presenter<Empty, Outcome, KycInit, Navigation, KycExecutorParcelable, KycExecutorController>(
                KycExecutorMapper(),
                get()
            )
        }
    }

    class KycExecutorMapper : StateHolder<Empty, KycExecutorParcelable>() {
        override fun toParcelable(state: Empty) = defaultParcelable()
        override fun fromParcelable(parcelable: KycExecutorParcelable) = defaultState()
    }
}
