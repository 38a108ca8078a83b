/*
 * Loads the profile once per bind and turns it into an OnProfileLoaded action, ignoring states,
 * incoming actions and both consumers. A loaded profile becomes ProfileResult.Success. Any error
 * is replaced by ProfileResult.Empty, so the returned stream ends normally instead of failing. The
 * cast to Observable<A> is unchecked and relies on ScreenEvent values being usable as A.
 */
package app.analytics.rx

import app.mvi.Middleware
import app.mvi.Action
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand
import app.payment.flow.ProfileResult
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferInfo
import profile.ProfileRepository
import app.profile.settings.Profile
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ProfileLoadEpic<S : TransferInfo, A : Action, NC : app.payment.flow.EventMarker> constructor(
        private val profileRepository: ProfileRepository
) : Middleware<S, A, CopyAction, NC> {

    override fun bind(states: Observable<S>, actions: Observable<A>, events: Consumer<CopyAction>,
                   navigationCommands: Consumer<NC>): Observable<A> =
            profileRepository.getProfile()
                    .flatMapObservable { loadProfile(it) }
                    .onErrorReturn { profileError(it) } as Observable<A>

    private fun loadProfile(it: Profile): Observable<ScreenEvent> =
            Observable.just(ScreenEvent.OnProfileLoaded(ProfileResult.Success(it)))

    private fun profileError(it: Throwable): ScreenEvent =
            ScreenEvent.OnProfileLoaded(ProfileResult.Empty)
}
