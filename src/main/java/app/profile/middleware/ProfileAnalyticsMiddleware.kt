/*
 * Turns two profile navigation actions into analytics side effects and never emits an action back.
 * A Close action loads options from the options store, and a Back action tracks a profile-back
 * event through Amplitude. Both branches are merged in bind and use switchMap, so a newer Close
 * drops a still-pending options load.
 */
package app.profile.middleware

import app.mvi.LoggingMiddleware
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootState
import app.screen.Amplitude
import app.screen.OptionsStore
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class ProfileAnalyticsMiddleware<S : ProfileRootState>(
    private val profileAnalyticsProvider: OptionsStore,
    private val amplitude: Amplitude,
) : LoggingMiddleware<S, ProfileRootAction, ProfileEvent, ProfileNavigation>() {

  override fun bind(
      states: Observable<S>,
      actions: Observable<ProfileRootAction>,
      events: Consumer<ProfileEvent>,
      navigationCommands: Consumer<ProfileNavigation>,
  ): Observable<ProfileRootAction> {
    return Observable.merge(
        actions
            .ofType(ProfileRootAction.Navigation.Close::class.java)
            .switchMap { sendProfileView() },
        actions.ofType(ProfileRootAction.Navigation.Back::class.java).switchMap {
          logAmplitudeEvent()
        },
    )
  }

  /**
   * The options load is a completable here, and chaining an empty observable after it lets the
   * branch finish without emitting any action.
   */
  private fun sendProfileView(): Observable<ProfileRootAction> =
      profileAnalyticsProvider.loadOptions().andThen(Observable.empty<ProfileRootAction>())

  /**
   * Tracking runs when switchMap calls this for a Back action, and the returned empty observable
   * only completes.
   */
  private fun logAmplitudeEvent(): Observable<ProfileRootAction> {
    amplitude.trackProfileBack()
    return Observable.empty()
  }
}
