package torrefen

import app.phonecodes.PhoneCodesViewModel
import mvi.BasePresenter
import phone.country.CountryAction
import phone.country.CountryEvent
import phone.country.TorreFenState

/**
 * Has no logic of its own; all behaviour comes from BasePresenter and the given store.
 */
internal class TorreFenPresenter(store: PhoneCodesViewModel) : BasePresenter<TorreFenState, CountryEvent, CountryAction, Nothing>(store)
