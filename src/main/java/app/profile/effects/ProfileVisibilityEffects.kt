/*
 * Handles switch toggles on the HideBalancesItem. It first calls profileAnalytics, onPauseView
 * when checked and onResumeView when not, and then writes the concealment state to the repository.
 * ACTIVE is stored for a checked switch and NOT_AVAILABLE for an unchecked one.
 */
package app.profile.effects

import app.mvi.LoggingMiddleware
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.SettingsItem
import app.screen.LifecycleFive
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import settings.SettingsDataProvider
import app.payments3.ActivationStatus

class ProfileVisibilityEffects(
    private val profileSubRepository: SettingsDataProvider,
    private val profileAnalytics: LifecycleFive
) : LoggingMiddleware<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand>() {

    override fun bind(
        states: Observable<ProfileSubArgs>,
        actions: Observable<ProfileAction>,
        events: Consumer<ProfileEvent>,
        navigationCommands: Consumer<ProfileCommand>
    ): Observable<ProfileAction> {
        return actions
            .ofType(ProfileAction.OnItemSwitchToggle::class.java)
            .filter { action ->
                action.item is SettingsItem.ActionItem.HideBalancesItem
            }
            .doOnNext { action ->
                if (action.isSwitchChecked) {
                    // Called before the write starts, so it fires even if the write later fails.
                    profileAnalytics.onPauseView()
                } else {
                    profileAnalytics.onResumeView()
                }
            }
            .switchMapMaybe { action ->
                profileSubRepository.setConcealmentState(
                    if (action.isSwitchChecked) {
                        // A failed write completes empty with no event and no errorHandler call,
                        // and toMaybe yields no value. The store therefore gets no action, and the
                        // switch is not reset here.
                        ActivationStatus.ACTIVE
                    } else {
                        ActivationStatus.NOT_AVAILABLE
                    }
                ).onErrorComplete().toMaybe()
            }
    }
}
