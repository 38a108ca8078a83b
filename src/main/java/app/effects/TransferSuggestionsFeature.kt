package app.effects

import android.content.SharedPreferences
import app.calculator.ScreenState
import app.mvi.LoggingMiddleware
import app.transfer.calc.ScreenAction
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import currency.rates.CurrencyRateSource
import display.DisplayEvent
import display.LaunchChecks
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.Locale

/**
 * Fetches suggestion events for the selected currency pair. They are shown only when the first
 * event passes LaunchChecks.
 */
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
        val selectFromSuggestions = actions
            .B0(ScreenAction.SelectFrom::class.java)
            .n1(states) { selectFrom, state -> selectFrom to state.data.to }
            .d0 { (selectFrom, data) ->
                val fromCurrency = selectFrom.pair.second.isoA2.lowercase(Locale.ROOT)
                // A missing destination falls back to an empty code; the fetch still runs.
                val toCurrency = data?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""

                repository.fetchRates(fromCurrency, toCurrency)
                    .filterByOwner()
            }
            .q0 { events -> ScreenAction.ShowSuggestions(events) }

        val selectToSuggestions = actions
            .B0(ScreenAction.SelectTo::class.java)
            .n1(states) { selectTo, state -> selectTo to state.data.from }
            .d0 { (selectTo, data) ->
                val fromCurrency = selectTo.pair.second.isoA2.lowercase(Locale.ROOT)
                val toCurrency = data?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""

                // The arguments are swapped so the source code still goes first. The variable
                // named fromCurrency holds the newly chosen destination here.
                repository.fetchRates(toCurrency, fromCurrency)
                    .filterByOwner()
            }
            .q0 { events -> ScreenAction.ShowSuggestions(events) }

        val customAction = actions
            .B0(ScreenAction.LoadSuggestions::class.java)
            .b1 { action ->
                val from = actions
                    .B0(ScreenAction.OnData::class.java)
                    .U()

                // Both codes come from the OnData payload, each falling back to an empty code when
                // that side is unset.
                from.l { data ->
                    val fromCurrency = data.payload.from?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""
                    val toCurrency = data.payload.to?.second?.isoA2?.lowercase(Locale.ROOT) ?: ""

                    repository.fetchRates(fromCurrency, toCurrency)
                        .filterByOwner()
                        .y { events -> ScreenAction.ShowSuggestions(events) }
                }
            }

        return Observable.t0(
            selectFromSuggestions,
            selectToSuggestions,
            customAction
        )
    }

    /**
     * Only the first event is checked. An empty list, or a first event LaunchChecks rejects,
     * clears the whole list even if later events would pass.
     */
    private fun Single<List<DisplayEvent>>.filterByOwner(): Single<List<DisplayEvent>> = y { events ->
        val event = events.firstOrNull()

        if (event != null && LaunchChecks.shouldShow(event, sharedPreferences)) {
            events
        } else {
            emptyList()
        }
    }

}
