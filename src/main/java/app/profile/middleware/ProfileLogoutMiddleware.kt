/*
 * Handles the profile actions that lead to feedback or logout. Settings2 only sends the GoFeedback
 * navigation command and emits nothing. ItemSelect first fetches the nearby status and publishes
 * it as an event, then runs the repository logout. One outcome action is emitted at subscription
 * and one more when logout ends. Navigation and error reporting go out as side effects.
 */
package app.profile.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import checkout.CheckoutUseCase
import profile.ProfileRepository
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

internal class ProfileLogoutMiddleware<S : ProfileRootState>(
    private val profileRepository: ProfileRepository,
    private val nearbyRepository: CheckoutUseCase,
    private val errorHandler: ErrorHandler,
) : LoggingMiddleware<S, ProfileRootAction, ProfileEvent, ProfileNavigation>() {

  override fun bind(
      states: Observable<S>,
      actions: Observable<ProfileRootAction>,
      events: Consumer<ProfileEvent>,
      navigationCommands: Consumer<ProfileNavigation>,
  ): Observable<ProfileRootAction> {
    // switchMapSingle drops a pending nearby lookup when a new ItemSelect arrives, but the
    // following flatMap lets logouts that have already started run side by side.
    return Observable.merge(
        actions
            .ofType(ProfileRootAction.Settings2::class.java)
            .doOnNext { navigationCommands.accept(ProfileNavigation.GoFeedback) }
            .switchMap { Observable.empty<ProfileRootAction>() },
        actions
            .ofType(ProfileRootAction.ItemSelect::class.java)
            .switchMapSingle { loadNearbyData(events) }
            .flatMap { logoutAndClear(navigationCommands, events) },
    )
  }

  /**
   * toSingle(Unit) turns an empty nearby result into Unit, so logout still runs when no status
   * comes back; the NearbyRequest event is sent only when a status is present.
   */
  private fun loadNearbyData(events: Consumer<ProfileEvent>): Single<Unit> =
      nearbyRepository
          .getNearbyStatus()
          .doOnSuccess { events.accept(ProfileEvent.NearbyRequest(it)) }
          .map { Unit }
          .toSingle(Unit)

  /**
   * doOnError reports a failure as a SignOutError event before onErrorReturnItem replaces it with
   * an outcome item, so this stream never ends in an error. GoLogout is sent only when logout
   * completes.
   */
  private fun logoutAndClear(
      navigationCommands: Consumer<ProfileNavigation>,
      events: Consumer<ProfileEvent>,
  ): Observable<ProfileRootAction> =
      profileRepository
          .logout()
          .doOnSubscribe { log.info("resetInMemoryData. Profile logout and clean user data") }
          .doOnComplete { navigationCommands.accept(ProfileNavigation.GoLogout) }
          .doOnError { events.accept(ProfileEvent.SignOutError(errorHandler.handle(it))) }
          .andThen(Single.just<ProfileRootAction>(ProfileRootAction.Outcome.Pending))
          .onErrorReturnItem(ProfileRootAction.Outcome.Success)
          .toObservable()
          .startWith(ProfileRootAction.Outcome.Failure)
}
