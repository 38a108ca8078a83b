/*
 * Turns switch toggles on the NearbyItem into nearby advertising requests for the screen. A
 * checked toggle calls getCheckout and an unchecked one calls getNearbyStatus. Each resulting
 * AdRequest first triggers a profileAnalytics call chosen by its subtype, then goes out as a
 * NearbyAdvertisingRequestReceived event. No actions are ever returned to the store.
 */
package app.profile.effects

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.profile.mvi.ProfileAction
import app.profile.mvi.ProfileCommand
import app.profile.mvi.ProfileEvent
import app.profile.mvi.ProfileSubArgs
import app.profile.settings.SettingsItem
import app.screen.LifecycleFive
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import nearby.ads.AdRequest
import checkout.CheckoutUseCase

class NearbyProfileEffects(
    private val nearbyRepository: CheckoutUseCase,
    private val profileAnalytics: LifecycleFive,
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
                action.item is SettingsItem.ActionItem.NearbyItem
            }
            .switchMapMaybe { action ->
                (if (action.isSwitchChecked) {
                    // switchMapMaybe disposes a request from an earlier toggle that is still in
                    // flight, so only the latest toggle's result reaches the event consumer. A
                    // failure goes to errorHandler and then completes empty, which keeps the chain
                    // subscribed and sends no event.
                    nearbyRepository.getCheckout()
                } else {
                    nearbyRepository.getNearbyStatus()
                })
                    .doOnError { exception ->
                        errorHandler.handle(exception)
                    }
                    .onErrorComplete()
            }
            .doOnNext { adRequest ->
                when (adRequest) {
                    is AdRequest.PublishAd -> {
                        profileAnalytics.onStartView()
                    }
                    is AdRequest.UnpublishAd -> {
                        profileAnalytics.onCreate()
                    }
                }
                // Sent for every AdRequest, including subtypes the when above does not match.
                events.accept(
                    ProfileEvent.NearbyAdvertisingRequestReceived(
                        request = adRequest
                    )
                )
            }
            .switchMap {
                // Mapping each item to never limits this effect to side effects, so the returned
                // stream emits no actions.
                Observable.never<ProfileAction>()
            }
    }
}
