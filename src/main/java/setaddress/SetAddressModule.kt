/*
 * Registers with Koin the factories that build a SetAddressViewModel and each middleware it takes,
 * so every request gets a fresh instance whose constructor arguments are resolved by type from the
 * container.
 */
package setaddress

import app.address.AddressAction
import app.address.AddressState
import app.address.SetAddressState
import app.address.TransferNavigation
import app.epics2.AnalyticsEpic
import app.epics2.DialogNavigationEpic
import app.epics2.IdentificationActor
import app.epics2.PickAddressMapActor
import app.epics2.ProfileEpic
import app.epics2.ScreenNavigationEpic
import app.screen.AmplitudeTracker
import app.screen.WalletController
import org.koin.core.module.Module
import org.koin.dsl.module

object SetAddressModule {

    val module = module { defineBeans() }

    private fun Module.defineBeans() {

        factory { ScreenNavigationEpic<SetAddressState, AddressAction, AddressState, TransferNavigation>() }
        factory { DialogNavigationEpic<SetAddressState, AddressAction, AddressState, TransferNavigation>() }
        factory { PickAddressMapActor<SetAddressState, AddressAction, AddressState, TransferNavigation>(get()) }
        // The second argument is resolved as a WalletController and then cast, so the tracker
        // passed on is that same controller object.
        factory {
            AnalyticsEpic<SetAddressState, AddressAction, AddressState, TransferNavigation>(
                get(),
                get<WalletController>() as AmplitudeTracker
            )
        }
        factory { ProfileEpic(get()) }
        // Each of the six get() calls is resolved from the container by the type of the
        // constructor parameter at that position.
        factory { IdentificationActor(get(), get(), get(), get(), get(), get()) }

        // The initial state is passed in as the first definition parameter.
        factory { (initialState: SetAddressState) ->
            SetAddressViewModel(
                get(),
                get(),
                get(),
                get(),
                initialState,
                get(),
                get(),
                get(),
                get()
            )
        }
    }
}
