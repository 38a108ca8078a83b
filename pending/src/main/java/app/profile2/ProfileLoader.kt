/*
 * Turns profile data into actions for a middleware chain. Every value from the repository's
 * observe stream becomes a Loaded action, and each Load action starts a refresh of its id. Both
 * are merged into the stream that bind returns, while loading and failure go out through the
 * navigation and event consumers rather than as actions.
 */
package app.profile2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.profile.data.Profile
import profile.ProfileRepository
import app.profile.state.ProfileAction
import app.profile.state.ProfileEvent
import app.profile.state.ProfileNavigation
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

class ProfileLoader<S>(
    private val profileRepository: ProfileRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<S, ProfileAction, ProfileEvent, ProfileNavigation>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<ProfileAction>,
        events: Consumer<ProfileEvent>,
        navigationCommands: Consumer<ProfileNavigation>
    ): Observable<ProfileAction> {
        val profile = profileRepository.observe()
            .y(::wrapProfile)
            .P()

        // switchMap drops the refresh of an earlier Load once a newer Load arrives, so only
        // results for the latest id reach the output.
        val load = actions
            .ofType(ProfileAction.Load::class.java)
            .switchMap { loadProfile(navigationCommands, events, it) }

        return Observable.merge(profile, load)
    }

    private fun wrapProfile(profile: Profile) = ProfileAction.Loaded(profile)

    private fun loadProfile(
        navigationCommands: Consumer<ProfileNavigation>,
        events: Consumer<ProfileEvent>,
        load: ProfileAction.Load
    ): ObservableSource<out ProfileAction> {
        return profileRepository
            .refresh(load.id)
            .m { emitLoading(navigationCommands) }
            .n { emitError(events, it) }
            .H(ProfileAction.Transforms.Filter)
            .E(ProfileAction.Transforms.Map)
            .P()
            .startWith(ProfileAction.Transforms.Distinct)
    }

    private fun emitLoading(navigationCommands: Consumer<ProfileNavigation>) {
        navigationCommands.accept(ProfileNavigation.Loading)
    }

    /**
     * The Throwable goes through appErrorHandler first, and only the handler's result reaches the
     * event consumer.
     */
    private fun emitError(events: Consumer<ProfileEvent>, error: Throwable) {
        events.accept(ProfileEvent.Error(appErrorHandler.handle(error)))
    }
}
