/*
 * Keeps the selected location and the address coordinates in step with the repository. On each
 * Dismiss it reads the latest state, and when no location is set it loads init data and saves that
 * data's location. Separately, every repository address update that has coordinates becomes an
 * OnLocation action. Only this second branch ever emits actions.
 */
package app.epics2

import app.address.AddressAction
import app.address.AddressState
import app.address.SetAddressState
import app.address.TransferNavigation
import app.mvi.LoggingMiddleware
import address.PlacesRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class ProfileEpic(
    private val repository: PlacesRepository
) : LoggingMiddleware<SetAddressState, AddressAction, AddressState, TransferNavigation>() {

    override fun bind(
        states: Observable<SetAddressState>,
        actions: Observable<AddressAction>,
        events: Consumer<AddressState>,
        navigationCommands: Consumer<TransferNavigation>
    ): Observable<AddressAction> {
        // flatMapSingle runs each Dismiss on its own, so repeated dismissals each start their own
        // load and save. A Dismiss that comes before the first state is dropped by withLatestFrom.
        return Observable.merge(
                actions.ofType(AddressAction.Dismiss::class.java)
                        .withLatestFrom(states, BiFunction<AddressAction.Dismiss, SetAddressState, SetAddressState> { _, state -> state })
                        .flatMapSingle { state ->
                            if (state.location == null) {
                                repository.getInitData()
                                        .flatMap {
                                            repository.saveSelectedLocation(it.location)
                                                    .andThen(Single.never<AddressAction>())
                                        }
                            } else Single.never<AddressAction>()
                        },
                repository.observeAddresses()
                        .switchMap { item ->
                            item.addressLatLng?.let { Observable.just<AddressAction>(AddressAction.OnLocation(it)) } ?: Observable.never<AddressAction>()
                        }
        )
    }
}
