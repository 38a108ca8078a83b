/*
 * Builds the personal-info store by handing MviStore a new SetPersonalInfoReducer, the injected
 * processors plus CodeTimerProcessor and NavigationProcessor, and the initial state given at
 * creation. The class adds no behaviour of its own; all state changes go through the reducer.
 */
package personalinfo.set

import app.mvi.MviStore
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import strings.StringProvider
import schedulers.SchedulersProvider
import registration2.CodeTimerProcessor
import registration2.NavigationProcessor
import registration2.ProfileProcessor
import registration2.RegistrationProcessor
import registration2.TrackingProcessor

internal class SetPersonalInfoViewModel(
    schedulersProvider: SchedulersProvider,
    initialState: PersonalInfoState,
    stringProvider: StringProvider,
    setPersonalInfoProceedMiddleware: RegistrationProcessor,
    setPersonalInfoMiddleware: ProfileProcessor,
    analyticsMiddleware: TrackingProcessor
) : MviStore<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>(
    schedulersProvider = schedulersProvider,
    reducer = SetPersonalInfoReducer(stringProvider),
    middlewares = setOf(
        CodeTimerProcessor,
        setPersonalInfoProceedMiddleware,
        setPersonalInfoMiddleware,
        analyticsMiddleware,
        NavigationProcessor
    ),
    initialState = initialState
)
