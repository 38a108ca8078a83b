/*
 * Builds the address-form store by handing MviStore a fresh SetAddressReducer and the six injected
 * middlewares, together with the schedulers and the starting state.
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
import app.mvi.MviStore
import strings.StringProvider
import schedulers.SchedulersProvider

/**
 * Being internal, the constructor is callable only from code in the same Kotlin module, such as
 * the Koin factory in SetAddressModule, which supplies initialState as a definition parameter. The
 * StringProvider is used only to build the reducer.
 */
class SetAddressViewModel internal constructor(
    setAddressNavigationMiddleware: ScreenNavigationEpic<SetAddressState, AddressAction, AddressState, TransferNavigation>,
    permissionsMiddleware: DialogNavigationEpic<SetAddressState, AddressAction, AddressState, TransferNavigation>,
    addressFromMapMiddleware: PickAddressMapActor<SetAddressState, AddressAction, AddressState, TransferNavigation>,
    schedulersProvider: SchedulersProvider,
    initialState: SetAddressState,
    analyticsMiddleware: AnalyticsEpic<SetAddressState, AddressAction, AddressState, TransferNavigation>,
    checkLocationMiddleware: ProfileEpic,
    setAddressProceedMiddleware: IdentificationActor,
    stringProvider: StringProvider
) : MviStore<SetAddressState, AddressAction, AddressState, TransferNavigation>(
        schedulersProvider,
        SetAddressReducer(stringProvider),
        setOf(
            permissionsMiddleware,
            addressFromMapMiddleware,
            analyticsMiddleware,
            checkLocationMiddleware,
            setAddressNavigationMiddleware,
            setAddressProceedMiddleware
        ), initialState
)
