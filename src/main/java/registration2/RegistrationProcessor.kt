/*
 * Runs the personal-info submission when proceed is clicked. It pairs the click with the latest
 * state, parses the birth date, and skips the click if a name field has an error. It then updates
 * the identity card through one of two entry flows and resolves the resulting country code against
 * the loaded country list. After it records an analytics filter, it sends navigation to the
 * address screen through navigationCommands. Success returns OnRetry, and handleSignUpError turns
 * any failure into both an OnUpdateProfileFailed effect and an OnUpdateProfileFailed action. A
 * newer click cancels the unfinished work of an older one.
 */
package registration2

import app.error.ErrorHandler
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import app.payments3.Country
import app.screen.LocationFilter
import app.screen.PersonalInfoSource
import app.mvi.LoggingMiddleware
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import requests.CardUpdateRequest
import kyc.IdentificationRepository
import signup.SignUpRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class RegistrationProcessor(
    private val registrationAnalytics: PersonalInfoSource,
    private val identificationRepository: IdentificationRepository,
    private val signUpRepository: SignUpRepository,
    private val appErrorHandler: ErrorHandler,
    private val analytics: LocationFilter,
) : LoggingMiddleware<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>() {
    override fun bind(
        states: Observable<PersonalInfoState>,
        actions: Observable<PersonalInfoAction>,
        events: Consumer<ProfileEffect>,
        navigationCommands: Consumer<PersonalInfoRoute>
    ): Observable<PersonalInfoAction> {
        // Parses day.month.year strictly in the default locale, so "31.02.2000" throws
        // ParseException instead of rolling over into March. A new formatter is built on every
        // call.
        fun parseBirthDate(birth: String): Date {
            return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    .apply { isLenient = false }
                    .parse(birth)
        }

        // Sign-up flow: sends the card data with the flow's token and the repository's residence
        // and citizenship codes. It then stores the names and birth date in signUpRepository and
        // emits the citizenship code. That code is read when the chain is assembled, before
        // updateCard runs.
        fun registerNewUser(
            entryFlow: PersonalInfoState.EntryFlow.SignUp,
            state: PersonalInfoState,
            birth: Date
        ): Single<Int> {
            return identificationRepository.updateCard(
                        CardUpdateRequest(
                                walletId = entryFlow.walletId,
                                authToken = entryFlow.restApiToken,
                                firstName = state.firstName.text,
                                lastName = state.lastName.text,
                                patronymic = "",
                                birth = birth,
                                documentType = signUpRepository.residence.code,
                                nationality = signUpRepository.citizenship.code,
                        )
                    ).andThen(Completable.fromAction {
                        signUpRepository.setPersonalInfo(
                            state.firstName.text, state.lastName.text, "", birth
                        )
                    }).andThen(Single.just(signUpRepository.citizenship.code))
        }

        // Post-registration flow: fetches the wallet's profile first, so the card request can use
        // its citizenship and address country. The emitted code prefers the address country and
        // falls back to citizenship when the address or its country is null.
        fun registerFromProfile(
            entryFlow: PersonalInfoState.EntryFlow.PostRegistration,
            state: PersonalInfoState,
            birth: Date
        ): Single<Int> {
            return identificationRepository.getProfile(entryFlow.walletId)
                .flatMap { profile ->
                    identificationRepository.updateCard(
                            CardUpdateRequest(
                                walletId = entryFlow.walletId,
                                firstName = state.firstName.text,
                                lastName = state.lastName.text,
                                patronymic = "",
                                birth = birth,
                                documentType = profile.citizenship,
                                nationality = profile.address?.country,
                            )
                    ).andThen(Single.just(profile.address?.country ?: profile.citizenship))
                }
        }

        // first throws NoSuchElementException when no country's code equals countryCode. That
        // error is caught by onErrorReturn in processRegistration and becomes
        // OnUpdateProfileFailed.
        fun findNationality(
            date: Date,
            state: PersonalInfoState,
            countryCode: Int?,
            list: List<Country>
        ): Triple<Date, Country, PersonalInfoState> {
            return list.first { it.code == countryCode }.let { Triple(date, it, state) }
        }

        fun resolveNationality(
            date: Date,
            state: PersonalInfoState,
            countryCode: Int?
        ): SingleSource<Triple<Date, Country, PersonalInfoState>> {
            return signUpRepository.loadCountries()
                    .map{ findNationality(date, state, countryCode, it) }
        }

        // Waits for the analytics Completable to finish before passing the triple on unchanged; if
        // it fails, the whole registration is treated as failed.
        fun trackAndPassTriple(triple: Triple<Date, Country, PersonalInfoState>): SingleSource<Triple<Date, Country, PersonalInfoState>> {
            return analytics
                    .filterNationality(triple.second.name)
                    .andThen(Single.just(triple))
        }

        // Side effect only: navigation to the address screen happens in doOnSuccess, before the
        // OnRetry action is emitted.
        fun emitRegistrationResult(triple: Triple<Date, Country, PersonalInfoState>) {
            val (date, country, state) = triple

            navigationCommands.accept(
                    PersonalInfoRoute.GoToSetAddressScreen(
                            entryFlow = state.entryFlow,
                            country = country,
                            firstName = state.firstName.text,
                            lastName = state.lastName.text,
                            birth = date
                    )
            )
        }

        // Handles any error in the chain. The message from the error handler goes out both as a
        // one-off effect and as an action returned from bind.
        fun handleSignUpError(e: Throwable): PersonalInfoAction {
            val message = appErrorHandler.handle(e)
            events.accept(ProfileEffect.OnUpdateProfileFailed(message))
            return PersonalInfoAction.OnUpdateProfileFailed(message)
        }

        // Called once per accepted click by switchMapSingle. The analytics log runs when this
        // function is called, before the card update is subscribed.
        fun processRegistration(pair: Pair<Date, PersonalInfoState>): SingleSource<PersonalInfoAction> {
            val (date, state) = pair

            registrationAnalytics.logPersonalInformation()

            // The when is an expression without else, so it compiles only while it covers every
            // EntryFlow subtype; a new subtype needs a branch here.
            val single = when (val entryFlow = state.entryFlow) {
                is PersonalInfoState.EntryFlow.SignUp -> registerNewUser(entryFlow, state, date)
                is PersonalInfoState.EntryFlow.PostRegistration -> registerFromProfile(entryFlow, state, date)
            }
            // Order matters: the country is resolved only after the card update succeeds, and
            // navigation happens only after analytics completes. Errors become
            // OnUpdateProfileFailed here, so the outer stream stays alive.
            return single.flatMap { countryCode -> resolveNationality(date, state, countryCode) }
                    .flatMap(::trackAndPassTriple)
                    .doOnSuccess(::emitRegistrationResult)
                    .map<PersonalInfoAction> { PersonalInfoAction.OnRetry }
                    .onErrorReturn(::handleSignUpError)
        }

        // Birth is parsed from the state paired with the click. A ParseException thrown here lies
        // outside processRegistration and is passed to handleSignUpError by the per-click stream.
        fun pairBirthWithState(action: PersonalInfoAction.OnProceedClick, state: PersonalInfoState): Pair<Date, PersonalInfoState> {
            return parseBirthDate(state.birth.text) to state
        }

        // Proceeds only when neither name field reports an error
        fun hasNoNameErrors(pair: Pair<Date, PersonalInfoState>): Boolean {
            // Because parsing runs before this filter, an unparsable birth date is reported even
            // when a name field also has an error. A click dropped here produces no action and no
            // effect.
            val state = pair.second
            return state.firstName.error == null &&
                    state.lastName.error == null
        }

        // withLatestFrom drops clicks that arrive before the first state. Each click builds its
        // own inner stream, and switchMap disposes an unfinished registration when a new click
        // arrives.
        return actions
                .ofType(PersonalInfoAction.OnProceedClick::class.java)
                .withLatestFrom(states) { action: PersonalInfoAction.OnProceedClick, state: PersonalInfoState -> action to state }
                .switchMap { (action, state) ->
                    Observable.fromCallable { pairBirthWithState(action, state) }
                            .filter(::hasNoNameErrors)
                            .switchMapSingle(::processRegistration)
                            .onErrorReturn(::handleSignUpError)
                }
    }

    private companion object
}
