/*
 * Submits the residential address when the address screen opens, then sends the user on to the
 * next screen. bind reacts to each Opened action by taking the latest form state and branching on
 * its entry flow. Sign-up pulls personal data from SignUpRepository, while post-registration
 * fetches the profile first, and both then update the account and request a simple identification.
 * After that, post-registration recalculates the planned transfer and navigates on the outcome,
 * while sign-up goes straight to the passcode screen. The precalc helpers turn calculation
 * failures into TransferResult variants, so navigation reports them instead of an error.
 */
package app.epics2

import app.address.AddressAction
import app.address.AddressEvent
import app.address.AddressResult
import app.address.AddressState
import app.address.ScreenEffect
import app.address.SetAddressState
import app.address.TransferNavigation
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import kyc.IdentificationRepository
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.payments3.LimitExceededException
import app.payments3.LimitReachedException
import app.payments3.MaxLimitException
import app.payments3.MaxNumberException
import app.payments3.PaymentMethodException
import app.payments3.StringAmount
import app.payments3.TransferLimitError
import app.personalinfo.PersonalInfoState
import app.profile.settings.Profile
import requests.AccountUpdateRequest
import requests.VerificationRequest
import app.screen.PersonalInfoSource
import app.screen.WalletController
import signup.SignUpRepository
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.payment5.PrecalcRequest
import app.payment5.TransferResult

/**
 * Middleware for the address screen that holds no state of its own. Each run reads what it needs
 * from the SetAddressState and the injected repositories.
 */
internal class IdentificationActor(
    private val identificationRepository: IdentificationRepository,
    private val appErrorHandler: ErrorHandler,
    private val registrationAnalyticsProvider: PersonalInfoSource,
    private val signUpRepository: SignUpRepository,
    private val transferCalculationRepository: TransferRepository,
    private val amplitudeProvider: WalletController
) : LoggingMiddleware<SetAddressState, AddressAction, AddressState, TransferNavigation>() {

    /**
     * Emits only validation actions back to the store. Results and errors reach the screen as side
     * effects through events and navigationCommands.
     */
    override fun bind(
        states: Observable<SetAddressState>,
        actions: Observable<AddressAction>,
        events: Consumer<AddressState>,
        navigationCommands: Consumer<TransferNavigation>
    ): Observable<AddressAction> {
        // withLatestFrom drops any Opened that arrives before states has emitted. switchMap
        // disposes an earlier run when a new Opened arrives, so only the latest run goes on to
        // navigate.
        return actions.ofType(AddressEvent.Opened::class.java)
                .withLatestFrom(states,
                    BiFunction<AddressEvent.Opened, SetAddressState, SetAddressState> { _, state ->
                        state
                    })
                .switchMap { state ->
                    registrationAnalyticsProvider.logResidentialAddress()
                    // The account update and the identification are chained with andThen, so the
                    // verification request is sent only after the account update completes. A
                    // failure in either step skips everything after it.
                    val identAndSubmit = when (val entryFlow = state.entryFlow) {
                        is PersonalInfoState.EntryFlow.PostRegistration ->
                            fetchProfileAndSubmit(entryFlow, state)

                        is PersonalInfoState.EntryFlow.SignUp ->
                            submitSignUpData(entryFlow, state)
                    }.andThen(submitIdentification(state))

                    // andThen below defers only the subscription. For post-registration,
                    // calculateFee is already called while this Completable is built, before
                    // identification has finished.
                    val calculateTransfer = when (val entryFlow = state.entryFlow) {
                        is PersonalInfoState.EntryFlow.PostRegistration ->
                            calculateTransfer(entryFlow, navigationCommands)

                        is PersonalInfoState.EntryFlow.SignUp ->
                            Completable.fromAction {
                                val signUp =
                                    state.entryFlow as PersonalInfoState.EntryFlow.SignUp
                                // Reached only after the account update and identification
                                // succeed. It opens the passcode screen in registration mode with
                                // the sign-up wallet id and REST token, and passes
                                // SignUpRepository.serverId as the serialized next action.
                                navigationCommands.accept(
                                    ScreenEffect.GoToRegisterPassCodeScreen(
                                        walletId = signUp.walletId,
                                        restApiToken = signUp.restApiToken, isRegistrationFlow = true,
                                        serializedNextAction = signUpRepository.serverId
                                    )
                                )
                            }
                    }
                    // doAfterTerminate clears sign-up data on completion and on error, but not on
                    // disposal by switchMap, so a newer run still reads it. Completion yields
                    // ValidationCleared, an error yields
                    // ValidationPassed after doOnError, and every run starts with
                    // ValidationSkipped.
                    identAndSubmit
                        .andThen(calculateTransfer)
                        .doAfterTerminate { signUpRepository.clearSignUpData() }
                        .doOnError {
                            // The forbidden-country case is matched by exact code string and
                            // navigates away instead of reporting the error. Every other error is
                            // passed through appErrorHandler and shown on screen.
                            when {
                                it is CodedException && it.code == "RESIDENT_COUNTRY_FORBIDDEN" -> {
                                    signUpRepository.clearSignUpData()
                                    navigationCommands.accept(ScreenEffect.ShowObveNix)
                                }
                                else -> {
                                    // For example, a ParseException from a malformed profile birth
                                    // date ends up here as IdentificationFailed.
                                    events.accept(
                                        AddressResult.IdentificationFailed(
                                            appErrorHandler.handle(it)
                                        )
                                    )
                                }
                            }
                        }
                        .toSingleDefault<AddressAction>(AddressEvent.Validation.ValidationCleared)
                        .onErrorReturnItem(AddressEvent.Validation.ValidationPassed)
                        .toObservable()
                        .startWith(AddressEvent.Validation.ValidationSkipped)
                }
    }

    /**
     * Both flows request SIMPLE_IDENT, using the device id as identity and the session id as a
     * string. Only the sign-up request also carries the REST token, as accessTokenId.
     */
    private fun submitIdentification(state: SetAddressState): Completable {
        return identificationRepository.requestVerification(
            when (val entryFlow = state.entryFlow) {
                is PersonalInfoState.EntryFlow.PostRegistration ->
                    VerificationRequest(
                        walletId = entryFlow.walletId,
                        identificationType = IdentificationStatus.SIMPLE_IDENT,
                        identity = amplitudeProvider.deviceId(),
                        apiToken = amplitudeProvider.sessionId().toString()
                    )

                is PersonalInfoState.EntryFlow.SignUp ->
                    VerificationRequest(
                        walletId = entryFlow.walletId,
                        accessTokenId = entryFlow.restApiToken,
                        identificationType = IdentificationStatus.SIMPLE_IDENT,
                        identity = amplitudeProvider.deviceId(),
                        apiToken = amplitudeProvider.sessionId().toString()
                    )
            }
        )
    }

    /**
     * Combines the personal data held in SignUpRepository from earlier sign-up steps with the
     * address typed on this screen, authorised by the sign-up REST token.
     */
    private fun submitSignUpData(
        entryFlow: PersonalInfoState.EntryFlow.SignUp,
        state: SetAddressState
    ): Completable {
        return identificationRepository.updateAccount(
            AccountUpdateRequest(
                walletId = entryFlow.walletId,
                authToken = entryFlow.restApiToken,
                nationality = signUpRepository.citizenship.code,
                email = signUpRepository.firstName,
                password = signUpRepository.lastName,
                mobileNumber = signUpRepository.middleName,
                dateOfBirth = signUpRepository.birthDate,
                countryOfResidence = state.address.code,
                postalCode = state.postCode.text,
                cityOfResidence = state.city.text,
                streetName = state.streetName.text.takeIf {
                    // When the not-applicable box is checked, streetName is sent as null whatever
                    // was typed; for example, "Main St" with the box checked sends null.
                    !state.isStreetNameNotApplicable.checked
                },
                streetNumber = state.streetNumber.text,
                unitNumber = state.flatNumber.text
            )
        )
    }

    /**
     * The profile request must succeed before any update is sent. If it fails, the run ends with
     * that error.
     */
    private fun fetchProfileAndSubmit(
        entryFlow: PersonalInfoState.EntryFlow.PostRegistration,
        state: SetAddressState
    ): Completable {
        return identificationRepository.getProfile(entryFlow.walletId)
            .flatMapCompletable { profile -> submitProfileData(profile, entryFlow, state) }
    }

    /**
     * Sends the same address fields as the sign-up path, but the personal data comes from the
     * fetched profile. Missing names become empty strings, and no auth token is set.
     */
    private fun submitProfileData(
        profile: Profile,
        entryFlow: PersonalInfoState.EntryFlow.PostRegistration,
        state: SetAddressState
    ): CompletableSource {
        return identificationRepository
            .updateAccount(
                AccountUpdateRequest(
                    walletId = entryFlow.walletId,
                    nationality = profile.nationality,
                    email = profile.firstName ?: "",
                    password = profile.lastName ?: "",
                    mobileNumber = profile.middleName ?: "",
                    dateOfBirth = parseBirthDate(profile.dateOfBirth),
                    countryOfResidence = state.address.code,
                    postalCode = state.postCode.text,
                    cityOfResidence = state.city.text,
                    streetName = state.streetName.text.takeIf {
                        !state.isStreetNameNotApplicable.checked
                    },
                    streetNumber = state.streetNumber.text,
                    unitNumber = state.flatNumber.text
                )
            )
    }

    /**
     * A null date stays null. Otherwise the date is parsed strictly as yyyy-MM-dd in the default
     * locale and time zone, so "1990-02-30" throws ParseException instead of rolling over into
     * March. That exception fails the surrounding flatMapCompletable.
     */
    private fun parseBirthDate(birth: String?): Date? {
        return birth?.let {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .apply { isLenient = false }
                .parse(it)
        }
    }

    /**
     * This Completable never fails. Calculation errors become TransferResult values through
     * mapPreCalcError, and anything thrown while mapping or navigating is dropped by
     * onErrorComplete. So a post-registration run that gets this far ends as ValidationCleared
     * unless a newer run replaces it. The request copies the method, amounts and direction from
     * the stored preCalc.
     */
    private fun calculateTransfer(
        entryFlow: PersonalInfoState.EntryFlow.PostRegistration,
        navigationCommands: Consumer<TransferNavigation>
    ): Completable {
        return transferCalculationRepository
            .calculateFee(
                TransferCalculationRequest(
                    paymentMethodId = entryFlow.preCalc.methodId,
                    restrictions = null,
                    from = entryFlow.preCalc.from,
                    to = entryFlow.preCalc.to,
                    fromCountry = entryFlow.countryFrom.code,
                    toCountry = entryFlow.countryTo.code,
                    direction = entryFlow.preCalc.direction
                )
            )
            .onErrorReturn { mapPreCalcError(entryFlow, it) }
            .doOnSuccess { handlePreCalcResult(it, navigationCommands, entryFlow) }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun handlePreCalcResult(
        result: TransferResult,
        navigationCommands: Consumer<TransferNavigation>,
        entry: PersonalInfoState.EntryFlow.PostRegistration
    ) {
        emitNavigationCommand(result, navigationCommands, entry)
    }

    /**
     * Sends exactly one navigation command per result. Success opens receiver selection and the
     * country-verification error sends NoOpNavigation. Every other result, including mapped
     * errors, goes back to repeating the precalc with the original amounts, countries and method.
     */
    private fun emitNavigationCommand(
        result: TransferResult,
        navigationCommands: Consumer<TransferNavigation>,
        entry: PersonalInfoState.EntryFlow.PostRegistration
    ) {
        // A precalc refresh is requested before every navigation, whatever the result.
        signUpRepository.requestPrecalc()
        // Amounts, fee, rate and method details come from the fresh result. Both countries, the
        // method flags and the activity flags come from the entry flow. promoCode is always null
        // and the status is fixed to PAYMENT_ACCOUNT.
        if (result is TransferResult.Success) {
            navigationCommands.accept(
                TransferNavigation.GoToReceiverSelect(
                    preCalcId = result.id,
                    methodId = result.methodId,
                    methodType = result.methodType,
                    restrictions = result.restrictions,
                    direction = result.direction,
                    fee = result.fee,
                    amount = result.from,
                    to = result.to,
                    currencyRate = result.currencyRate,
                    countryFromCode = entry.countryFrom.code,
                    countryFromName = entry.countryFrom.name,
                    countryFromFlag = entry.countryFrom.flag,
                    countryFromIso = entry.countryFrom.iso2,
                    countryToCode = entry.countryTo.code,
                    countryToName = entry.countryTo.name,
                    countryToFlag = entry.countryTo.flag,
                    countryToIso = entry.countryTo.iso2,
                    methods = entry.methods,
                    isIban = entry.isIban,
                    isWbank = entry.isWbank,
                    isPix = entry.isPix,
                    isGcash = entry.isGcash,
                    isMobileMoney = entry.isMobileMoney,
                    isPayMaya = entry.isPayMaya,
                    wbankRoutingTypes = entry.wbankRoutingTypes,
                    promoCode = null,
                    identificationStatus = IdentificationStatus.PAYMENT_ACCOUNT,
                    isSenderActive = entry.isSenderActive,
                    isReceiverActive = entry.isReceiverActive
                )
            )
        } else if (result is TransferResult.VerificationRequiredForCountryError) {
            navigationCommands.accept(TransferNavigation.NoOpNavigation)
        } else {
            navigationCommands.accept(
                TransferNavigation.GoToRepeatPreCalc(
                    from = entry.preCalc.from,
                    to = entry.preCalc.to,
                    fromCountry = entry.countryFrom,
                    toCountry = entry.countryTo,
                    methodId = entry.preCalc.methodId
                )
            )
        }
    }

    /**
     * The entry flow's stored preCalc supplies both the fallback total and the direction for every
     * mapped result.
     */
    private fun mapPreCalcError(
        entryFlow: PersonalInfoState.EntryFlow.PostRegistration,
        e: Throwable
    ): TransferResult {
        return toPreCalcResult(e, entryFlow.preCalc, entryFlow.preCalc.direction)
    }

    /**
     * The first matching exception type wins, so branch order decides the result if any of these
     * types extend one another. handle is computed once, before the when, for every branch.
     */
    private fun toPreCalcResult(
        e: Throwable,
        preCalc: TransferResult.Success,
        direction: PrecalcRequest.Direction
    ): TransferResult {
        // The TransferLimitError and LimitExceededException branches rebuild the message from
        // handle.message. If that message is null, requireNotNull throws inside onErrorReturn,
        // calculateTransfer's onErrorComplete swallows the failure, and no navigation is sent.
        val handle = appErrorHandler.handle(e)
        // MaxLimitException yields a LimitError with no current limit and no limit type. Unmatched
        // errors fall back to ErrorWithTotal, whose total repeats the stored preCalc's from
        // amount; for example, 100 EUR stays 100 EUR.
        return when (e) {
            is LimitReachedException -> TransferResult.LimitError(
                maxLimit = e.maxLimit,
                currentLimit = e.currentLimit,
                limitType = e.limitType,
                error = handle,
                direction = direction
            )
            is MaxLimitException -> TransferResult.LimitError(
                maxLimit = e.maxLimit,
                currentLimit = null,
                limitType = null,
                error = handle,
                direction = direction
            )
            is MaxNumberException -> TransferResult.PaymentLimitError(
                maxNumber = e.maxNumber,
                error = handle,
                direction = direction
            )
            is TransferLimitError -> TransferResult.ExternalLimitError(
                maxLimit = e.limitSum,
                error = ErrorMessage.create(requireNotNull(handle.message)),
                direction = direction,
                from = e.from,
                to = e.to
            )
            is LimitExceededException -> TransferResult.HighRiskCountriesLimitError(
                maxLimit = e.maxLimit,
                currentLimit = e.currentLimit,
                limitType = e.limitType,
                error = ErrorMessage.create(requireNotNull(handle.message))
            )
            is PaymentMethodException -> TransferResult.VerificationRequiredForCountryError(
                error = handle,
                country = e.country,
                methodId = e.methodId,
                methodType = e.methodType,
                from = e.from,
                to = e.to,
                fee = e.fee,
                currencyRate = e.currencyRate,
                direction = direction
            )
            else -> TransferResult.ErrorWithTotal(
                error = handle,
                total = StringAmount(
                    preCalc.from.value,
                    preCalc.from.currency
                ),
                direction = direction
            )
        }
    }

    private companion object

}
