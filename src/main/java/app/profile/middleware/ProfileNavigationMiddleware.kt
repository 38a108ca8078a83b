/*
 * Maps profile actions one to one onto navigation commands or events and emits no actions of its
 * own. Each action is checked in doOnNext inside a when, and unmatched actions are ignored.
 * switchMap to an empty observable then swallows every item, so this middleware only reacts to the
 * stream.
 */
package app.profile.middleware

import app.mvi.LoggingMiddleware
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import app.profile.state.ProfileRootAction
import app.profile.state.ProfileRootState
import app.screen.LifecycleFive
import io.reactivex.Observable
import io.reactivex.functions.Consumer

internal class ProfileNavigationMiddleware<S : ProfileRootState>(
    private val profileAnalyticsProvider: LifecycleFive,
) : LoggingMiddleware<S, ProfileRootAction, ProfileEvent, ProfileNavigation>() {

  override fun bind(
      states: Observable<S>,
      actions: Observable<ProfileRootAction>,
      events: Consumer<ProfileEvent>,
      navigationCommands: Consumer<ProfileNavigation>
  ): Observable<ProfileRootAction> {
    return actions.doOnNext { action ->
      when (action) {
        is ProfileRootAction.Logout -> navigationCommands.accept(ProfileNavigation.GoEdit)
        is ProfileRootAction.Edit ->
          navigationCommands.accept(ProfileNavigation.GoSupport)
        is ProfileRootAction.Feedback -> {
          // Feedback is the only branch that also calls into the injected lifecycle object, and it
          // does so before the GoHome command goes out.
          profileAnalyticsProvider.onDestroy()
          navigationCommands.accept(ProfileNavigation.GoHome)
        }
        is ProfileRootAction.ShareClick ->
          navigationCommands.accept(ProfileNavigation.GoShareLink(action.link))
        is ProfileRootAction.LinkLongClick ->
          events.accept(ProfileEvent.CopyToClipboard(action.link))
        is ProfileRootAction.CategoryClick ->
          navigationCommands.accept(ProfileNavigation.GoShowCategory(action.category.category))
        is ProfileRootAction.Retry ->
          navigationCommands.accept(ProfileNavigation.GoEdit)
        else -> Unit
      }
    }.switchMap { Observable.empty() }
  }
}
