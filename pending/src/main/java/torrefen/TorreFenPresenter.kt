package torrefen

import app.phonecodes.PhoneCodesViewModel
import mvi.BasePresenter

/**
 * Has no logic of its own; all behaviour comes from BasePresenter and the given store.
 */
class TorreFenPresenter(store: PhoneCodesViewModel) : BasePresenter(store)
