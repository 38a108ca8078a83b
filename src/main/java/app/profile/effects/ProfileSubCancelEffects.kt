/*
 * Handles switch toggles on the FingerprintItem. Turning it on sends a GoHome navigation command.
 * Turning it off calls disableBiometryAuthFlow, and a failure is reported as a ResetPasscodeError
 * event built from errorHandler's result. Both branches end in Maybes that complete without a
 * value, so the returned stream emits no actions.
 */
package app.profile.effects

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.SettingsItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import settings.SettingsDataProvider

class ProfileSubCancelEffects(
    private val profileSubRepository: SettingsDataProvider,
    private val errorHandler: ErrorHandler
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
                action.item is SettingsItem.SecurityItem.FingerprintItem
            }
            .switchMapMaybe { action ->
                if (action.isSwitchChecked) {
                    // Both branches end in toMaybe(), so they yield the same type to the enclosing call.
                    Completable.fromAction {
                        // Runs when the Completable is subscribed, which is when switchMapMaybe
                        // switches to this toggle, and then completes without a value.
                        navigationCommands.accept(
                            ProfileCommand.GoHome
                        )
                    }.toMaybe()
                } else {
                    // If another toggle arrives before this finishes, switchMapMaybe disposes it.
                    // onErrorComplete comes after the error event so the chain stays alive for
                    // later toggles.
                    profileSubRepository.disableBiometryAuthFlow()
                        .doOnError { error ->
                            events.accept(
                                ProfileEvent.ResetPasscodeError(
                                    errorHandler.handle(
                                        error
                                    )
                                )
                            )
                        }
                        .onErrorComplete()
                        .toMaybe()
                }
            }
    }
}
