/*
 * Feeds places picked on a map into the address form as a stream of edit actions, independent of
 * screen state and incoming actions. bind subscribes to the repository's address stream and
 * expands each address into several actions. An address without a country instead emits a result
 * event and clears the other fields.
 */
package app.epics2

import app.address.AddressAction
import app.address.AddressEvent
import app.address.AddressResult
import app.address.AddressState
import app.address.TransferNavigation
import app.mvi.Middleware
import address.AddressResponse
import address.PlacesRepository
import app.mvi.ViewState
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

/**
 * Turns addresses picked on the map into actions that fill the address form.
 */
internal class PickAddressMapActor<S : ViewState, A : AddressAction, E : AddressState,
        NC : TransferNavigation>(
    private val pickAddressMapRepository: PlacesRepository
) : Middleware<S, A, E, NC> {

    /**
     * An error ends the address stream and is replaced by a single Confirmed action, so later map
     * picks are no longer observed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        return pickAddressMapRepository
            .observeAddresses()
            .flatMap { address -> addressToActions(events, address) }
            .onErrorReturn { mapAddressError(it) as A }
    }

    @Suppress("UNCHECKED_CAST")
    private fun addressToActions(
        events: Consumer<E>,
        address: AddressResponse
    ): ObservableSource<out A> {
        // With a country, five actions fill country, postcode, city (taken from region) and both
        // street fields, with missing parts as empty text. Without a country, the selected country
        // is left untouched.
        val actions = arrayListOf<AddressAction>()
        if (address.country != null) {
            actions.addAll(
                listOf(
                    AddressEvent.OnAddressSelected(address.country),
                    AddressEvent.OnPostcodeChanged(address.postalCode.orEmpty()),
                    AddressEvent.OnCityChanged(address.region.orEmpty()),
                    AddressEvent.OnStreetNameChanged(address.street.orEmpty()),
                    AddressEvent.OnStreetNumberChanged(address.house.orEmpty())
                )
            )
        } else {
            events.accept(AddressResult.Success as E)
            actions.add(AddressEvent.OnPostcodeChanged(""))
            actions.add(AddressEvent.OnCityChanged(""))
            actions.add(AddressEvent.OnStreetNameChanged(""))
            actions.add(AddressEvent.OnStreetNumberChanged(""))
        }
        // Generic erasure makes these casts unchecked, so nothing verifies at runtime that the
        // emitted actions are of type A.
        return Observable.fromIterable(actions) as Observable<A>
    }

    /**
     * The throwable is ignored, so every error maps to the same action.
     */
    private fun mapAddressError(e: Throwable): AddressAction {
        return AddressEvent.Confirmed
    }
}
