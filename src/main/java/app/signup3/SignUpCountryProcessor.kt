/*
 * Handles a Retry action by reading both selected countries from the latest state, storing them in
 * the sign-up repository and choosing where the flow goes next. Unsupported countries are reported
 * to the CountryEvents tracker and lead to a Close effect. If both countries are supported and a
 * wallet id and token are already known, the flow navigates straight to personal info. Otherwise
 * the residence form is submitted first and the flow then goes back. Every path returns a Confirm
 * action, which comes after the submit when one is made.
 */
package app.signup3

import app.citizenship.CitizenshipAction
import app.citizenship.CitizenshipEffect
import app.citizenship.CountryOfResidenceState as CitizenshipState
import app.mvi.LoggingMiddleware
import app.screen.CountryEvents
import app.screen.ResidenceForm
import signup.SignUpRepository
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class SignUpCountryProcessor(
    private val signUpRepository: SignUpRepository,
    private val analytics: ResidenceForm,
    private val amplitude: CountryEvents
) : LoggingMiddleware<CitizenshipState, CitizenshipAction, app.mvi.Event, CitizenshipEffect>() {

    override fun bind(
        states: Observable<CitizenshipState>,
        actions: Observable<CitizenshipAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<CitizenshipEffect>
    ): Observable<CitizenshipAction> {
        return actions
            .ofType(CitizenshipAction.Retry::class.java)
            .withLatestFrom(states, this::keepState)
            .switchMap { handleSignUpRequest(navigationCommands, it) }
    }

    private fun keepState(retry: CitizenshipAction.Retry, state: CitizenshipState): CitizenshipState {
        return state
    }

    // Stores the chosen countries, then either moves on or closes when a country is not supported.
    private fun handleSignUpRequest(
        navigationCommands: Consumer<CitizenshipEffect>,
        state: CitizenshipState
    ): Observable<CitizenshipAction> {
        // Both selections must be set before Retry. A null one throws IllegalArgumentException
        // inside switchMap, which ends the action stream with an error.
        val residenceCountry = requireNotNull(state.selectedResidenceCountry)
        val citizenshipCountry = requireNotNull(state.selectedCitizenshipCountry)
        // The two checks are independent, so a single Retry can report both a residence decline
        // and a citizenship decline.
        if (!residenceCountry.isResidenceAllowed) {
            amplitude.onResidenceDecline(residenceCountry.isoA3, "Country is not supported")
        }

        if (!citizenshipCountry.personDocEnabled) {
            amplitude.onCountryDecline(citizenshipCountry.isoA3, "Country is not supported")
        }

        signUpRepository.setCountries(residenceCountry, citizenshipCountry)
        var eventToEmit: Observable<CitizenshipAction> = Observable.just(CitizenshipAction.Confirm)
        val walletId = state.walletId
        val token = state.restApiToken
        if (residenceCountry.isResidenceAllowed && citizenshipCountry.personDocEnabled) {
            if (walletId != null && token != null) {
                navigationCommands.accept(CitizenshipEffect.GoToSetPersonalInfo(walletId, token))
            } else {
                val submitResidence = analytics.submitResidence(residenceCountry.name, citizenshipCountry.name)
                // The Back effect is sent only once the submit Completable completes, and Confirm
                // follows it. If the submit fails, neither is emitted and the error passes into
                // the stream.
                eventToEmit = submitResidence.doOnComplete { emitCompleted(navigationCommands) }.andThen(eventToEmit)
            }
        } else {
            navigationCommands.accept(CitizenshipEffect.Close)
        }
        return eventToEmit
    }

    private fun emitCompleted(navigationCommands: Consumer<CitizenshipEffect>) {
        navigationCommands.accept(CitizenshipEffect.Back)
    }
}
