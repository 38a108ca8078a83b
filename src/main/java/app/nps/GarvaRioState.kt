package app.nps

import app.mvi.ViewState

/**
 * State of the NPS thanks dialog: the promo code given for the answer, null when there is none.
 */
data class GarvaRioState(val promoCode: String?) : ViewState
