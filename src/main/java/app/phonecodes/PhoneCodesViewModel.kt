/*
 * Wires the phone codes store: PhoneCodesReducer handles the events and FindItemEffect is its only
 * middleware.
 */
package app.phonecodes

import app.mvi.MviStore
import payment.items.FindItemEffect
import phone.country.CountryAction
import phone.country.CountryEvent
import phone.country.TorreFenState
import phone.country.toListItem
import schedulers.SchedulersProvider

/**
 * The list items in the initial state are rebuilt from all countries, so the screen opens
 * unfiltered whatever items the caller passed.
 */
class PhoneCodesViewModel(
  schedulersProvider: SchedulersProvider,
  initialState: TorreFenState
) : MviStore<TorreFenState, CountryEvent, CountryAction, Nothing>(
  schedulersProvider = schedulersProvider,
  reducer = PhoneCodesReducer,
  middlewares = setOf(FindItemEffect),
  initialState = initialState.copy(
    list = initialState.list.copy(
      items = initialState.countries.map { it.toListItem() },
    ),
  ),
)
