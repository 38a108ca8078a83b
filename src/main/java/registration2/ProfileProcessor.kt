/*
 * Loads the profile from ProfileRepository when the view initialises and turns it into an OnLoaded
 * action carrying the first and last name. Each OnViewInit is paired with the latest state, the
 * repository is queried, and the names are mapped with nulls replaced by empty strings.
 */
package registration2

import app.mvi.LoggingMiddleware
import app.personalinfo.PersonalInfoAction
import app.personalinfo.PersonalInfoRoute
import app.personalinfo.PersonalInfoState
import app.personalinfo.ProfileEffect
import app.profile.settings.Profile
import io.reactivex.Observable
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import profile.ProfileRepository

internal class ProfileProcessor(
    private val profileRepository: ProfileRepository,
) : LoggingMiddleware<PersonalInfoState, PersonalInfoAction, ProfileEffect, PersonalInfoRoute>() {
    override fun bind(
        states: Observable<PersonalInfoState>,
        actions: Observable<PersonalInfoAction>,
        events: Consumer<ProfileEffect>,
        navigationCommands: Consumer<PersonalInfoRoute>
    ): Observable<PersonalInfoAction> {
        fun mapProfileToName(profile: Profile): PersonalInfoAction {
            return PersonalInfoAction.OnLoaded(profile.firstName.orEmpty(), profile.lastName.orEmpty())
        }

        fun loadProfile(state: PersonalInfoState): SingleSource<Profile> {
            return profileRepository.getProfile()
        }

        // withLatestFrom drops any OnViewInit that arrives before states has emitted; the paired
        // state is passed on, but loadProfile ignores it.
        fun keepState(action: PersonalInfoAction.OnViewInit, state: PersonalInfoState): PersonalInfoState {
            return state
        }

        // switchMapSingle discards a pending load if another OnViewInit arrives. An error from
        // getProfile is not handled here and reaches the returned stream as an error.
        return actions
                .ofType(PersonalInfoAction.OnViewInit::class.java)
                .withLatestFrom(states, ::keepState)
                .switchMapSingle(::loadProfile)
                .map(::mapProfileToName)
    }
}
