/*
 * Handles taps on inbox messages. The payload is sent through the intent handler, a returned promo
 * code becomes a copy effect, and any redirect URL is routed either to in-app navigation or to an
 * external URL screen. A failed send is dropped, so one bad message does not end the stream.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.inbox.PromoCodeResult
import app.mvi.LoggingMiddleware
import app.rx.isPresent
import app.screen.LinkOpener
import display.SystemIntentHandler
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Singles
import option.Option
import actions.ExternalActionUtils

public class DeeplinkEffects(
  private val mainRepository: SystemIntentHandler,
  private val deeplinkAmplitudeAnalytics: LinkOpener,
  private val externalActionUtils: ExternalActionUtils
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {

  public override fun bind(
    states: Observable<NoOpUpdate>,
    actions: Observable<AppEvent>,
    events: Consumer<AppEffect>,
    navigationCommands: Consumer<NavigationAction>
  ): Observable<AppEvent> {
    // onErrorComplete turns a failed send into an empty Maybe, so that click yields no result and
    // later clicks are still handled.
    return actions.ofType(AppEvent.InboxMessageClicked::class.java)
        .flatMapMaybe { action: AppEvent.InboxMessageClicked -> mainRepository.sendPayload(action.payload).toMaybe().onErrorComplete() }
        .doOnNext { result: PromoCodeResult ->
          if (result is PromoCodeResult.PromoCode) {
            events.accept(AppEffect.PromoCodeCopied(result.value))
          }
        }
        .switchMapSingle { result: PromoCodeResult ->
          val redirectUrl: String? = result.redirectUrl
          // Because this is switchMapSingle, a newer result cancels a resolution still pending
          // from an earlier click. The final switchMap discards whatever this stage emits.
          if (redirectUrl != null) {
            // Only links with this scheme are resolved in-app. Any other URL, such as an https
            // address, goes straight to ShowUrl.
            if (redirectUrl.startsWith("exampleapp://")) {
              // Waits for all three checks. Navigation happens only when the intent resolved and
              // the handler is both enabled and available. Any error becomes a Single that never
              // emits.
              Singles.zip(mainRepository.isAvailable(), mainRepository.isEnabled(), mainRepository.resolveIntent(redirectUrl, null))
                  .doOnSuccess { (available: Boolean, enabled: Boolean, url: Option<String?>) ->
                    url.valueOrNull?.let { deeplinkAmplitudeAnalytics.openExternalLink(it) }
                    val action = externalActionUtils.deserialize(url.valueOrNull)
                    if (url.isPresent() && enabled && available) {
                      navigationCommands.accept(NavigationAction.StartAsTopScreen(action))
                    }
                  }
                  .onErrorResumeNext(Single.never())
            } else {
              navigationCommands.accept(NavigationAction.ShowUrl(redirectUrl))
              Single.never<Triple<Boolean, Boolean, Option<String?>>>()
            }
          } else {
            // With no redirect there is nothing to open, so the result is dropped.
            Single.never<Triple<Boolean, Boolean, Option<String?>>>()
          }
        }
        .switchMap { Observable.never<AppEvent>() }
  }

}
