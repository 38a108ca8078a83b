/*
 * Searches place predictions as the user types and feeds them back as actions. Each query that
 * survives filtering and debouncing first fetches init data for a location, then searches with
 * that location. The predictions or a handled error come back as one action per query.
 */
package search.epic

import address.InitResponse
import address.PlacesRepository
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import search.contract.MapAction
import search.contract.PlaceSearchAction
import search.contract.PlaceSearchState

/**
 * Epic для поиска мест. Обрабатывает OnInputChanged.
 *
 * Цепочка обработки:
 * 1. Фильтрация пустых запросов
 * 2. distinctUntilChanged + Debounce
 * 3. Поиск через API
 *
 * Multiline:
 * OnInputChanged → filter(not blank) → map(text) → distinctUntilChanged →
 * debounce(300ms) → searchPredictions → OnUpdatePredictions / OnError
 */
class SearchEpic(
    private val repository: PlacesRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<PlaceSearchState, PlaceSearchAction, MapAction, Any>() {

    /**
     * Only text left unchanged for 300 ms is searched, so typing c, ca and caf less than 300 ms
     * apart searches caf alone. Blank text is filtered out before distinctUntilChanged, so
     * retyping the last query after clearing the field starts no new search.
     */
    override fun bind(
        states: Observable<PlaceSearchState>,
        actions: Observable<PlaceSearchAction>,
        events: Consumer<MapAction>,
        navigationCommands: Consumer<Any>
    ): Observable<PlaceSearchAction> {
        // 1. Debounced query stream
        val debouncedQuery = actions.ofType(PlaceSearchAction.OnInputChanged::class.java)
            .filter { it.state.text.isNotBlank() }
            .map { it.state.text }
            .distinctUntilChanged()
            .debounce(300, TimeUnit.MILLISECONDS)

        // 2. Search with debounced query
        val searchResults = debouncedQuery.switchMapSingle { searchQuery ->
            repository.getInitData()
                .flatMap { initResponse: InitResponse ->
                    repository.searchPredictions(searchQuery, initResponse.location)
                        .map<PlaceSearchAction> { predictions ->
                            PlaceSearchAction.OnUpdatePrediction(predictions)
                        }
                }
                .onErrorReturn { error ->
                    PlaceSearchAction.OnError(appErrorHandler.handle(error))
                }
        }

        // Errors are caught per query, so a failure keeps the stream alive, and a newer query
        // cancels one that is still running.
        return searchResults
    }

    private companion object
}
