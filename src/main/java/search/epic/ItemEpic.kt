/*
 * Turns a prediction selection into a resolved location, which leaves the screen as a MapAction
 * event rather than as an action. The selected position indexes into the predictions of the newest
 * state, and the repository then resolves that prediction. Failures come back into the action
 * stream as OnError, built by the error handler.
 */
package search.epic

import address.PlacesRepository
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import data.item.PlacePrediction
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import search.contract.MapAction
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState

/**
 * Epic выбора подсказки. Обрабатывает OnSelectPrediction.
 *
 * Берёт подсказку из текущего состояния по позиции, разрешает её через
 * репозиторий и отправляет результат событием MapAction.Selected.
 * Ошибки превращаются в OnError.
 */
class ItemEpic(
    private val repository: PlacesRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<PlaceSearchState, PlaceSearchAction, MapAction, Any>() {

    /**
     * withLatestFrom drops a selection that arrives before any state exists. switchMapSingle drops
     * a pending resolution when a newer selection comes in, and Single.never keeps a successful
     * resolution from emitting any action.
     */
    override fun bind(
        states: Observable<PlaceSearchState>,
        actions: Observable<PlaceSearchAction>,
        events: Consumer<MapAction>,
        navigationCommands: Consumer<Any>
    ): Observable<PlaceSearchAction> {
        // Resolve the selected prediction
        return actions.ofType(PlaceSearchAction.OnSelectPrediction::class.java)
            .withLatestFrom(states) { action, st -> st.predictions[action.position] }
            .switchMapSingle { prediction: PlacePrediction ->
                repository.resolvePrediction(prediction)
                    .doOnSuccess { location -> events.accept(MapAction.Selected(location)) }
                    .flatMap { Single.never<PlaceSearchAction>() }
                    .onErrorReturn { error ->
                        PlaceSearchAction.OnError(appErrorHandler.handle(error))
                    }
            }
            .onErrorReturn { error ->
                PlaceSearchAction.OnError(appErrorHandler.handle(error))
            }
    }
}
