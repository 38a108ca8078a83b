/*
 * Loads display events for a currency pair when the user picks a source, picks a destination, or
 * asks for a pre-calculation load, and wraps each result in a Notification2 action. Each fetch
 * passes through filterByOwner, which keeps the whole list only when its first event passes
 * LaunchChecks.shouldShow with the shared preferences, and otherwise returns an empty list. The
 * three flows are merged and cast to the generic action type.
 */
package app.effects

import android.content.SharedPreferences
import app.calculator.ScreenState
import app.mvi.LoggingMiddleware
import app.transfer.calc.ScreenAction
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import currency.rates.CurrencyRateSource
import messaging.DisplayEvent
import launch.LaunchChecks
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.Locale

class TransferSuggestionsFeature<S : ScreenState, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: CurrencyRateSource,
    private val sharedPreferences: SharedPreferences
) : LoggingMiddleware<S, A, E, NC>() {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Fetches with the picked source first and the current destination second.
        val selectFromSuggestions = actions
            .ofType(ScreenAction.SelectFrom::class.java)
            .withLatestFrom(states) { selectFrom, state -> selectFrom to state.data.to }
            .flatMapSingle { (selectFrom, data) ->
                val fromCurrency = selectFrom.pair.second.isoA2.lowercase(Locale.ROOT)
                // With no destination chosen, the code is empty. Locale.ROOT keeps the lowercasing
                // independent of the device locale.
                val toCurrency = data?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""

                repository.fetchRates(fromCurrency, toCurrency)
                    .filterByOwner()
            }
            .map { events -> ScreenAction.Notification2(events) }

        // The local names are swapped here: fromCurrency holds the picked destination's code and
        // toCurrency holds the current source's code. The call therefore still passes the source
        // first and the destination second.
        val selectToSuggestions = actions
            .ofType(ScreenAction.SelectTo::class.java)
            .withLatestFrom(states) { selectTo, state -> selectTo to state.data.from }
            .flatMapSingle { (selectTo, data) ->
                val fromCurrency = selectTo.pair.second.isoA2.lowercase(Locale.ROOT)
                val toCurrency = data?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""

                repository.fetchRates(toCurrency, fromCurrency)
                    .filterByOwner()
            }
            .map { events -> ScreenAction.Notification2(events) }

        // switchMapSingle cancels a pending load when a new LoadPrecalc arrives. Each load waits
        // for the first OnData action seen after it subscribes, and firstOrError fails if actions
        // completes before one appears.
        val customAction = actions
            .ofType(ScreenAction.LoadPrecalc::class.java)
            .switchMapSingle { action ->
                val from = actions
                    .ofType(ScreenAction.OnData::class.java)
                    .firstOrError()

                from.flatMap { data ->
                    val fromCurrency = data.data.from?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""
                    val toCurrency = data.data.to?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""

                    repository.fetchRates(fromCurrency, toCurrency)
                        .filterByOwner()
                        .map { events -> ScreenAction.Notification2(events) }
                }
            }

        // Every merged flow emits only Notification2, so A must admit that type for the unchecked
        // cast to hold.
        @Suppress("UNCHECKED_CAST")
        return Observable.merge(
            selectFromSuggestions,
            selectToSuggestions,
            customAction
        ) as Observable<A>
    }

    /**
     * For example, [e1, e2] stays as it is when e1 passes and becomes [] when e1 fails, even if e2
     * would pass; an empty list stays empty.
     */
    private fun Single<List<DisplayEvent>>.filterByOwner(): Single<List<DisplayEvent>> = map { events ->
        val event = events.firstOrNull()

        if (event != null && LaunchChecks.shouldShow(event, sharedPreferences)) {
            events
        } else {
            emptyList()
        }
    }

}
