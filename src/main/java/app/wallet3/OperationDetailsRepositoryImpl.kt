/*
 * Builds the detail state for an operation by taking a base state from one of two detail sources
 * and appending rows. Card operations get a row from city geocoding. Other payments get a note row
 * and, for non-card systems, an address taken from stored content items. Each change copies the
 * details list into a new state, and public methods subscribe on the provider's scheduler.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.model2.ContentItem
import app.operations.OperationDetailsProvider
import app.operations.PaymentDetailsRepository
import app.payments3.LatLon
import app.payments3.OperationItem
import app.payments3.PaymentSystem
import app.payments3.ProductChannel
import app.payments3.TransactionDetails.OperationAddress
import app.payments3.TransactionDetails.OperationEmptyAddress
import app.payments3.TransactionDetails.OperationEmptyNote
import app.payments3.TransactionDetails.OperationNote
import app.payments3.TransactionDetails.OperationUnknownCity
import schedulers.SchedulersProvider
import app.rx.isPresent
import app.rx.requireValue
import app.wallet.operations.PaymentItemFactory
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import option.Option
import terminal.operations.TerminalOperationsRepository
import location.LocationByCitySearchResponse
import location.LocationRepository
import operationdetails.OperationDetailsRepository
import operationdetails.OperationDetailsRepository.OperationDetailsState

class OperationDetailsRepositoryImpl(
    private val defaultOperationDetailsSource: PaymentDetailsRepository,
    private val cardOperationDetailsSource: OperationDetailsProvider,
    private val placesSource: LocationRepository,
    private val paymentNotesSource: TerminalOperationsRepository,
    private val paymentItemFactory: PaymentItemFactory,
    private val goalsPaymentItemFactory: PaymentItemFactory,
    private val schedulersProvider: SchedulersProvider,
    private val privateDataSource: PrivateDataSource
) : OperationDetailsRepository {

    /**
     * Chooses one row from the geocoding response. A non-EMPTY response adds an address with its
     * short address and a false flag. An EMPTY one adds an unknown-city row only when the item's
     * city is non-null and non-empty; otherwise the state comes back unchanged.
     */
    private fun appendPaymentSource(
        state: OperationDetailsState,
        item: OperationItem.CardOperation,
        response: LocationByCitySearchResponse
    ): OperationDetailsState {
        var currentState = state
        if (response != LocationByCitySearchResponse.EMPTY) {
            currentState = state.copy(details = state.details.toMutableList().apply {
                add(
                    OperationAddress(
                        response.latLon,
                        response.preferableZoom,
                        response.shortAddress,
                        false

                    )
                )
            })
        } else {
            val city = item.city
            if (!city.isNullOrEmpty()) {
                currentState = state.copy(details = state.details.toMutableList().
                    apply { add(OperationUnknownCity(city)) }
                )
            }
        }
        return currentState
    }

    /**
     * Geocodes the item's city and turns the response into the extended state; the captured
     * incoming state is read only when the response arrives.
     */
    private fun appendCardDetails(
        item: OperationItem.CardOperation,
        state: OperationDetailsState
    ) =
        placesSource.geocodeCity(item.city)
            .map { response ->
                appendPaymentSource(state, item, response)
            }

    /**
     * Refresh variant, reached from reloadPaymentDetails: it differs from loadPlaceDetails only in
     * calling refreshPaymentDetails. Both sources run in parallel after availabilityOnce()
     * succeeds, and a failure in either fails the whole Single.
     */
    private fun loadOperationDetails(
        id: String,
        paymentItemFactory: PaymentItemFactory,
        forced: Boolean
    ): Single<OperationDetailsState> {
        return privateDataSource.availabilityOnce().flatMap {
            Singles.zip(
                defaultOperationDetailsSource.refreshPaymentDetails(id, paymentItemFactory, forced),
                defaultOperationDetailsSource.loadPaymentItems(id)
            ).map { results ->
                val response = results.component1()
                val paymentItems = results.component2()
                attachNotes(response, paymentItems)
            }
        }
    }

    /**
     * Non-refresh variant used by loadPaymentDetails and loadGoalsPaymentDetails; the factory
     * passed in decides which item factory the details source uses.
     */
    private fun loadPlaceDetails(
        id: String,
        paymentItemFactory: PaymentItemFactory,
        forced: Boolean
    ): Single<OperationDetailsState> {
        return privateDataSource.availabilityOnce().flatMap {
            Singles.zip(
                defaultOperationDetailsSource.loadPaymentDetails(id, paymentItemFactory, forced),
                defaultOperationDetailsSource.loadPaymentItems(id)
            ).map { results ->
                val response = results.component1()
                val paymentItems = results.component2()
                attachNotes(response, paymentItems)
            }
        }
    }


    // Adds note and location rows unless the state is loading or failed; location only for non-card payments.
    private fun attachNotes(
        response: OperationDetailsState,
        paymentItems: List<ContentItem>
    ): OperationDetailsState {
        // A mutable copy, so the response's own list stays untouched and the result goes out
        // through copy().
        val details = response.details.toMutableList()
        if (!response.isLoading && !response.isFailed) {
            // Only the first text item becomes the note, and with none an OperationEmptyNote row
            // is added instead; note rows always come before address rows.
            val noteItem = paymentItems.firstOrNull { it is ContentItem.TextItem }
            if (noteItem != null) {
                details.add(OperationNote((noteItem as ContentItem.TextItem).value))
            } else {
                details.add(OperationEmptyNote)
            }
        }

        if (!response.isLoading && !response.isFailed) {
            val paymentSystem = response.paymentSystem
            // Both paymentSystem and mpaySystem must differ from CARD; if either is CARD, no
            // address row is added, not even an empty one.
            if (paymentSystem != PaymentSystem.CARD && response.mpaySystem != PaymentSystem.CARD) {
                val locationItem = paymentItems.firstOrNull { it is ContentItem.LocationItem }
                if (locationItem != null) {
                    val latLng = (locationItem as ContentItem.LocationItem).value
                    // blockingGet waits for reverse geocoding inside this map, on whatever thread
                    // delivers the zip result. The full address and a true flag set this row apart
                    // from the card path's short address.
                    val locationInfo = placesSource.reverseGeocode(latLng).blockingGet()
                    details.add(
                        OperationAddress(
                            latLng,
                            locationInfo.preferableZoom,
                            locationInfo.fullAddress,
                            true
                        )
                    )
                } else {
                    details.add(OperationEmptyAddress)
                }
            }
        }
        return response.copy(details = details)
    }

    /**
     * Card path: details come from the card provider after availabilityOnce() succeeds, and then
     * the city geocoding row is appended. No note rows are attached here.
     */
    override fun loadItemDetails(
        item: OperationItem.CardOperation,
        type: ProductChannel
    ): Single<OperationDetailsState> {
        return privateDataSource.availabilityOnce()
            .flatMap { cardOperationDetailsSource.loadDetails(item, type) }
            .flatMap { state -> appendCardDetails(item, state) }
            .subscribeOn(schedulersProvider.getScheduler())
    }

    override fun observeDefaultUpdates(): Observable<Unit> =
        defaultOperationDetailsSource.observeChanges()
            .subscribeOn(schedulersProvider.getScheduler())

    /**
     * Same loading as loadGoalsPaymentDetails, but with the default item factory.
     */
    override fun loadPaymentDetails(
        id: String,
        forced: Boolean
    ): Single<OperationDetailsState> = loadPlaceDetails(id, paymentItemFactory, forced)
        .subscribeOn(schedulersProvider.getScheduler())

    override fun observePlaces(): Observable<LatLon> =
        placesSource.observeSelectedLocation()
            .subscribeOn(schedulersProvider.getScheduler())

    override fun loadGoalsPaymentDetails(
        id: String,
        forced: Boolean
    ): Single<OperationDetailsState> =
        loadPlaceDetails(id, goalsPaymentItemFactory, forced)
            .subscribeOn(schedulersProvider.getScheduler())

    /**
     * Uses the details source's refresh call with the default item factory; forced is passed
     * through unchanged.
     */
    override fun reloadPaymentDetails(
        id: String,
        forced: Boolean
    ): Single<OperationDetailsState> =
        loadOperationDetails(id, paymentItemFactory, forced)
            .subscribeOn(schedulersProvider.getScheduler())

    /**
     * Looks up stored content for the operation and lets selectNoteCompletable pick the update
     * target.
     */
    override fun updateOperationNote(operationId: String, location: LatLon): Completable =
        paymentNotesSource
            .getOperationDetails(operationId)
            .flatMapCompletable {
                selectNoteCompletable(location, operationId, it)
            }
            .subscribeOn(schedulersProvider.getScheduler())

    private fun selectNoteCompletable(
        target: LatLon,
        operationId: String,
        it: Option<ContentItem>
    ): Completable {
        // A present value is cast to LocationItem, so it must be one. With a non-null id, that
        // location is updated by id. An absent value or a null id falls back to updating by
        // operation id.
        return if (it.isPresent() && (it.requireValue() as ContentItem.LocationItem).id != null) {
            paymentNotesSource.updateLocation(
                (it.requireValue() as ContentItem.LocationItem).id!!,
                target
            )
        } else {
            paymentNotesSource.updateOperationLocation(operationId, target)
        }
    }

}
