/*
 * Sends a GoRateUs navigation command when the RatingItem reports a rating change, passing the
 * chosen rating through as preferredRating. Rating changes from other items are ignored, and no
 * actions are returned to the store.
 */
package app.profile.effects

import app.mvi.LoggingMiddleware
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.SettingsItem
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProfileNavigationEffects :
    LoggingMiddleware<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand>() {

    override fun bind(
        states: Observable<ProfileSubArgs>,
        actions: Observable<ProfileAction>,
        events: Consumer<ProfileEvent>,
        navigationCommands: Consumer<ProfileCommand>
    ): Observable<ProfileAction> {
        // Each matching action sends exactly one command. Switching to never means the store
        // receives no actions from this effect.
        return actions
            .ofType(ProfileAction.OnItemRatingChange::class.java)
            .filter { action -> action.item is SettingsItem.AppItem.RatingItem }
            .doOnNext { action ->
                navigationCommands.accept(
                    ProfileCommand.GoRateUs(
                        preferredRating = action.rating
                    )
                )
            }
            .switchMap { Observable.never<ProfileAction>() }
    }
}
