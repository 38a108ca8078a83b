package middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import app.screen.ConfirmListener
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import vx.SkyBoxAssets

/**
 * Loads the card scene of the selected product with the preferred sky box colour whenever either
 * changes. The asset is dropped (Idle) while a new one loads; a failure is reported as AssetError.
 */
class AssetsMiddleware(
    private val assets: SkyBoxAssets,
    private val errorHandler: ErrorHandler,
    private val analytics: ConfirmListener
) : LoggingMiddleware<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation>() {

    override fun bind(
        stateStream: Observable<EvroVikState>,
        actionQueue: Observable<EvroVikEvent>,
        eventQueue: Consumer<EvroVikError>,
        navigationQueue: Consumer<EvroVikNavigation>
    ): Observable<EvroVikEvent> = stateStream
        .filter { it.selectedProduct != null && it.preferredSkyBoxColor != null }
        .map { it.selectedProduct!! to it.preferredSkyBoxColor!! }
        .distinctUntilChanged { old, new -> old.first.hashId == new.first.hashId && old.second == new.second }
        .switchMap { (product, skyBoxColor) ->
            assets.loadAssets(product, skyBoxColor)
                .map<EvroVikEvent> { EvroVikEvent.AssetsLoadingSuccess(it, skyBoxColor) }
                .onErrorReturn {
                    eventQueue.accept(EvroVikError.AssetError(errorHandler.handle(it)))
                    EvroVikEvent.Idle
                }
                .toObservable()
                .startWith(EvroVikEvent.Idle)
        }
}
