/*
 * Keeps the profile's item list in step with the repository by turning each load result into an
 * ItemsUpdate action.
 */
package app.profile.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.profile.data.ProfileRootContract
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * switchMap drops an unfinished load when a new trigger arrives, so only the latest load reaches
 * the state. A missing data list becomes an empty list, and an error passes through the error
 * handler before it is stored, while a null error stays null. The loading flag is passed through
 * as it is.
 */
internal class ProfileRootMiddleware<S : ProfileRootState>(
    private val profileRootRepository: ProfileRootContract,
    private val errorHandler: ErrorHandler,
) :
    LoggingMiddleware<S, ProfileRootAction, ProfileEvent, ProfileNavigation>() {

  // Reloads the root data on every support action and on every repository change signal
  override fun bind(
      states: Observable<S>,
      actions: Observable<ProfileRootAction>,
      events: Consumer<ProfileEvent>,
      navigationCommands: Consumer<ProfileNavigation>,
  ): Observable<ProfileRootAction> =
      Observable.merge(
          actions.ofType(ProfileRootAction.Support::class.java), profileRootRepository.observeChanges())
          .switchMap { profileRootRepository.loadRoot() }
          .map { event ->
            ProfileRootAction.ItemsUpdate(
                event.data ?: emptyList(),
                event.error?.let { errorHandler.handle(it) },
                event.isLoading,
            )
          }
}
