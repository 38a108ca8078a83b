/*
 * Decides where to navigate each time the activity resumes. A resume first passes a rooted-device
 * check, which can block it with a root lock screen. The data state, registration state and
 * resolved intent are then looked up together and turned into at most one NavigationAction. Each
 * resume that passes the check yields AppEvent.Created on success or an ErrorEvent built by the
 * error handler. A newer resume cancels the pending work of an older one through the switch
 * operators.
 */
package app.effects4

import app.flow3.ActivityState
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import app.rx.isPresent
import app.screen.LinkOpener
import display.SystemIntentHandler
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Singles
import actions.ExternalActionUtils
import option.Option
import app.error.ErrorHandler

class DeeplinkEffect(
    private val mainRepository: SystemIntentHandler,
    private val externalActionUtils: ExternalActionUtils,
    private val appErrorHandler: ErrorHandler,
    private val deeplinkAmplitudeAnalytics: LinkOpener
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {

    companion object {
        private val skippedBuildTypes = setOf("debug", "stage")
    }

    override fun bind(
        states: Observable<NoOpUpdate>,
        actions: Observable<AppEvent>,
        events: Consumer<AppEffect>,
        navigationCommands: Consumer<NavigationAction>
    ): Observable<AppEvent> {
        return actions.ofType(AppEvent.ActivityResumed::class.java)
            .switchMapMaybe {
                loadDeeplinkMaybe(it, navigationCommands)
            }
            .switchMapSingle {
               loadDeeplinkState(it, navigationCommands)
            }
    }

    private fun loadDeeplinkState(
        resumed: AppEvent.ActivityResumed,
        events: Consumer<NavigationAction>
    ): Single<AppEvent> {
        val activityState = resumed.activityState
        // The zip order fixes how emitDeeplinkResult reads the Triple: isAvailable becomes
        // isDataLoaded, isEnabled becomes registered, and the resolved intent becomes
        // intentAction.
        val zip = Singles.zip(
            mainRepository.isAvailable(),
            mainRepository.isEnabled(),
            mainRepository.resolveIntent(resumed.systemIntentActionString, resumed.systemIntentDataString)
        )
        return zip
            .doOnSuccess {
                emitDeeplinkResult(
                    it,
                    activityState,
                    events
                )
            }
            .map<AppEvent> {
                AppEvent.Created
            }
            .onErrorReturn {
                AppEvent.ErrorEvent(appErrorHandler.handle(it))
            }
    }

    private fun emitDeeplinkResult(
        lookups: Triple<Boolean, Boolean, Option<String>>,
        activityState: ActivityState,
        events: Consumer<NavigationAction>
    ) {
        val (isDataLoaded, registered, intentAction) = lookups
        // A resolved intent is reported to the link opener before the navigation action is chosen,
        // whichever action follows.
        intentAction.valueOrNull?.let {
            deeplinkAmplitudeAnalytics.openExternalLink(it)
        }

        val event = nextActionFor(activityState, registered, intentAction, isDataLoaded)

        event?.let {
            events.accept(it)
        }
    }

    private fun nextActionFor(
        activityState: ActivityState,
        registered: Boolean,
        intentAction: Option<String>,
        isDataLoaded: Boolean
    ): NavigationAction? {
        val deepLinkAction = externalActionUtils.deserialize(intentAction.valueOrNull)
        // Branches are tried in order. Example: RESTORED, registered, data not loaded gives
        // StartUnlockAsTopScreen. RUNNING_INSTANCE, registered, data loaded but no intent falls to
        // else, so nothing is navigated. A NEW activity always goes to the splash screen with its
        // registered flag.
        return when {
            activityState == ActivityState.NEW &&
                    registered ->
                NavigationAction.StartFromSplashScreen(true, deepLinkAction)

            activityState == ActivityState.NEW &&
                    !registered ->
                NavigationAction.StartFromSplashScreen(false, deepLinkAction)

            (activityState == ActivityState.RESTORED ||
                    activityState == ActivityState.RUNNING_INSTANCE)
                    && registered
                    && !isDataLoaded -> {
                NavigationAction.StartUnlockAsTopScreen(deepLinkAction)
            }

            activityState == ActivityState.RUNNING_INSTANCE &&
                    intentAction.isPresent() &&
                    registered &&
                    isDataLoaded -> {
                NavigationAction.StartAsTopScreen(deepLinkAction)
            }

            else -> {
                null
            }
        }
    }

    private fun loadDeeplinkMaybe(
        resumed: AppEvent.ActivityResumed,
        events: Consumer<NavigationAction>
    ): Maybe<AppEvent.ActivityResumed> {
        if (skippedBuildTypes.contains("release")) {
            return Maybe.just(resumed)
        } else {
            // On a rooted device, ShowRootLock is sent and filter drops the resume, so the Maybe
            // completes empty and no deeplink lookup runs. A failed root check lets the resume
            // through.
            return mainRepository.isDeviceRooted()
                .doOnSuccess {
                    emitIfTrue(events, it)
                }
                .filter { !it }
                .map { _ -> resumed }
                .onErrorReturnItem(resumed)
        }
    }

    private fun emitIfTrue(events: Consumer<NavigationAction>, isRooted: Boolean) {
        if (isRooted) {
            events.accept(NavigationAction.ShowRootLock)
        }
    }
}
