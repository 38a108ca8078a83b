/*
 * Keeps the screen's item list in sync with the repository and, unlike the other effects here,
 * returns actions to the store. A Refresh action or a private data change restarts observation of
 * transactions for the category in the latest state. Each resource that observation emits becomes
 * a ProfileSubItemsUpdate, with null data as an empty list and a null error as a null itemsError.
 */
package app.profile.effects

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import settings.SettingsDataProvider

class ProfileSubLoadEffects(
    private val profileSubRepository: SettingsDataProvider,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<ProfileSubArgs, ProfileAction, ProfileEvent, ProfileCommand>() {

    override fun bind(
        states: Observable<ProfileSubArgs>,
        actions: Observable<ProfileAction>,
        events: Consumer<ProfileEvent>,
        navigationCommands: Consumer<ProfileCommand>,
    ): Observable<ProfileAction> {
        // withLatestFrom drops triggers that arrive before states has emitted. switchMap cancels
        // the previous category observation on each new trigger, so only the newest one feeds
        // updates.
        return Observable.merge(
            actions.ofType(ProfileAction.Refresh::class.java),
            profileSubRepository.observePrivateDataChanges()
        )
            .withLatestFrom(states)
            .switchMap { (_, profileSubArgs) ->
                profileSubRepository.observeTransactionsByCategory(profileSubArgs.category)
            }
            .map { resource ->
                ProfileAction.ProfileSubItemsUpdate(
                    items = resource.data ?: emptyList(),
                    itemsError = resource.error?.let(errorHandler::handle),
                    itemsInProgress = resource.isLoading,
                )
            }
    }
}
