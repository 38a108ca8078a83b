/*
 * Reacts to each new update intent by fetching update info from remote config and acting on its
 * priority. A blocker opens the blocking update screen. A warning applies the update and shows the
 * warning screen only if that returned true. Other priorities do nothing. Errors are reported as
 * error effects through the error handler.
 */
package app.effects4

import app.error.ErrorHandler
import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.flow3.UpdateInfo
import app.flow3.UpdatePriority
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import remoteconfig.RemoteConfig

public class UpdateInfoEffects(
  private val updateInfoRepository: RemoteConfig,
  private val errorHandler: ErrorHandler
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {

  public override fun bind(
    states: Observable<NoOpUpdate>,
    actions: Observable<AppEvent>,
    events: Consumer<AppEffect>,
    navigationCommands: Consumer<NavigationAction>
  ): Observable<AppEvent> {
    // A failed fetch is reported, then the Maybe completes empty, so that intent is skipped and
    // later intents are still handled.
    return actions.ofType(AppEvent.NewUpdateIntentReceived::class.java)
        .flatMapMaybe { action: AppEvent.NewUpdateIntentReceived ->
          updateInfoRepository.getUpdateInfo(action.updateIntent)
              .doOnError { events.accept(AppEffect.AppErrorEffect(errorHandler.handle(it, false))) }
              .toMaybe().onErrorComplete()
        }
        .flatMapSingle { info: UpdateInfo ->
          when (info.priority) {
            UpdatePriority.BLOCKER -> {
              Single.fromCallable {
                navigationCommands.accept(NavigationAction.ShowUpdateBlocker)
              }
            }
            UpdatePriority.WARN -> {
              // A failed apply is reported and treated as false, so no warning screen appears.
              updateInfoRepository.applyUpdate(info).doOnSuccess {
                if (it) {
                  navigationCommands.accept(NavigationAction.ShowUpdateWarn)
                }
              }.doOnError { events.accept(AppEffect.AppErrorEffect(errorHandler.handle(it, false))) }
                  .onErrorReturnItem(false)
            }
            else -> {
              Single.just(Unit)
            }
          }
        }
        .doOnError {
          // Reports any error that gets this far. onErrorReturn then replaces it with a single
          // value, so the error never reaches the store.
          events.accept(AppEffect.AppErrorEffect(errorHandler.handle(it, false)))
        }.onErrorReturn { }.switchMap { Observable.never<AppEvent>() }
  }

}
