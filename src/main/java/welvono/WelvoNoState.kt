package welvono

import app.mvi.ViewState

// ---------- STATE ----------
data class WelvoNoState(
    val initialUrl: String? = null,
    val jwt: String? = null,
    val isLoading: Boolean = true,
) :
    ViewState
