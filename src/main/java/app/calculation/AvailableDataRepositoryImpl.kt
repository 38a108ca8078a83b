/*
 * Implements TransferRepository by passing calls to the sources in PreCalcDataDependencies and to
 * three injected workers. Country selection goes through selectionSource, and the calculator
 * snapshot is read and saved through transferCalculatorDataSource on the io scheduler.
 * calculateTransfer hands each request subtype to its own worker. Fee calculations first get a
 * private-data availability flag, or skip that step when doNotInterceptMe is set. They then turn
 * each request into a CalculationRequest and call transferCalculationSource.
 */
package app.calculation

import app.crypto2.availabilityOnce
import app.payments3.TransferCalculator as CalculatorSnapshot
import app.payments3.Currency2
import app.payments3.TransferCountry
import app.payment5.TransferResult
import app.transfer2.SelectedCountry
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferCalculator
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import transfer2.CalculationRequest
import transfer2.TransferData

internal class AvailableDataRepositoryImpl(
    private val dependencies: PreCalcDataDependencies,
    availableDataInitWorker: TransferCalculator<TransferRequest.Init>,
    availableDataCalculatorWorker: TransferCalculator<TransferRequest.Calculator>,
    availableDataDeepLinkWorker: TransferCalculator<TransferRequest.DeepLink>,
) : TransferRepository {

    /**
     * Each worker serves exactly one TransferRequest subtype and is used only by
     * calculateTransfer.
     */
    private val initWorker = availableDataInitWorker
    private val calculatorWorker = availableDataCalculatorWorker
    private val deepLinkWorker = availableDataDeepLinkWorker

    override fun observeSelectedCountry(): Observable<SelectedCountry> =
        dependencies.selectionSource.observeSelection()

    override fun selectCountry(selection: SelectedCountry) =
        dependencies.selectionSource.select(selection)

    /**
     * Returns the saved calculator snapshot; subscribeOn moves the read to the io scheduler
     * whatever thread subscribes.
     */
    override fun fetchTransferData(): Single<CalculatorSnapshot> {
        with(dependencies) {
            return transferCalculatorDataSource
                .get()
                .subscribeOn(schedulersProvider.io())
        }
    }

    /**
     * Resetting the repository only refreshes the error source; the saved snapshot and the
     * selection are left as they are.
     */
    override fun reset() = dependencies.transferErrorSource.refresh()

    /**
     * Wraps the arguments into a new snapshot and saves it. isAutoCountrySubstitution is stored as
     * isAutoSelectedPair, which InitDataWorker reads to decide whether saved legs may be reused.
     */
    override fun setTelveNiaData(
        from: Pair<Currency2, TransferCountry>,
        to: Pair<Currency2, TransferCountry>,
        amountFrom: String,
        isAutoCountrySubstitution: Boolean,
    ): Completable {
        with(dependencies) {
            return transferCalculatorDataSource
                .save(
                    CalculatorSnapshot(
                        from = from,
                        to = to,
                        amountFrom = amountFrom,
                        isAutoSelectedPair = isAutoCountrySubstitution
                    )
                )
                .subscribeOn(schedulersProvider.io())
        }
    }

    /**
     * The when covers all three subtypes. The worker's Single is returned unchanged, so scheduling
     * is left to each worker's own subscribeOn.
     */
    override fun calculateTransfer(request: TransferRequest): Single<TransferData> =
        when (request) {
            is TransferRequest.Calculator -> calculatorWorker.calculate(request)
            is TransferRequest.DeepLink -> deepLinkWorker.calculate(request)
            is TransferRequest.Init -> initWorker.calculate(request)
        }


    override fun calculateFee(request: TransferCalculationRequest): Single<TransferResult> {
        with(dependencies) {
            // Requests flagged doNotInterceptMe skip the private data availability check
            val privateDataCheck: Single<Boolean> = if (request.doNotInterceptMe) {
                Single.just(true)

            } else privateDataSource.availabilityOnce()

            // flatMap starts the fee request only after the availability Single emits, and both
            // run on the io scheduler.
            return privateDataCheck
                .flatMap { isAvailable -> calculateSingle(dependencies, this@AvailableDataRepositoryImpl, request, isAvailable) }
                .subscribeOn(schedulersProvider.io())
        }
    }

    /**
     * The bypass flag is read only from the first request and applies to the whole batch. For an
     * empty list, firstOrNull gives null, the comparison is false, and the availability check
     * still runs.
     */
    override fun calculateFees(request: List<TransferCalculationRequest>): Single<List<TransferResult>> {
        with(dependencies) {
            val privateDataCheck: Single<Boolean> = if (request.firstOrNull()?.doNotInterceptMe == true) {
                Single.just(true)

            } else privateDataSource.availabilityOnce()

            return privateDataCheck
                .flatMap { isAvailable -> calculateList(dependencies, request, this@AvailableDataRepositoryImpl, isAvailable) }
                .subscribeOn(schedulersProvider.io())
        }
    }

    /**
     * The repository is passed in explicitly so that its toCalculationInput can be used;
     * doNotInterceptMe is forwarded unchanged to the fee source.
     */
    private fun calculateSingle(
        deps: PreCalcDataDependencies,
        repository: AvailableDataRepositoryImpl,
        request: TransferCalculationRequest,
        isAvailable: Boolean
    ) =
        deps.transferCalculationSource.calculateFee(
            request = repository.toCalculationInput(request),
            doNotInterceptMe = request.doNotInterceptMe,
        )

    /**
     * Maps every request with toCalculationInput in order and sends the same first-element flag as
     * calculateFees used.
     */
    private fun calculateList(
        deps: PreCalcDataDependencies,
        request: List<TransferCalculationRequest>,
        repository: AvailableDataRepositoryImpl,
        isAvailable: Boolean
    ) =
        deps.transferCalculationSource.calculateFees(
            request = request.map(repository::toCalculationInput),
            doNotInterceptMe = request.firstOrNull()?.doNotInterceptMe == true
        )

    /**
     * A null restrictions list becomes an empty list. Currencies and amounts come from the from
     * and to legs' currency and value, while the countries come from separate request fields.
     */
    private fun toCalculationInput(request: TransferCalculationRequest) = CalculationRequest(
        paymentMethodId = request.paymentMethodId,
        restrictions = request.restrictions.orEmpty(),
        promoCode = request.promoCode,
        fromCurrency = request.from.currency,
        toCurrency = request.to.currency,
        fromCountry = request.fromCountry,
        toCountry = request.toCountry,
        fromAmount = request.from.value,
        toAmount = request.to.value,
        direction = request.direction,
        toAccountType = request.toAccountType,
    )

}
