package welvono

import app.mvi.Action

/**
 * OnInit, OnBack, OnClose, OnRetry and OnError carry no data.
 */
sealed class WelvoNoEvent : Action {
    object OnInit : WelvoNoEvent()
    object OnBack : WelvoNoEvent()
    /**
     * Delivers both values that WelvoNoState holds as initialUrl and jwt.
     */
    data class OnGetInitialUrl(val url: String, val jwt: String) : WelvoNoEvent()
    object OnClose : WelvoNoEvent()
    object OnRetry : WelvoNoEvent()
    object OnError : WelvoNoEvent()
}
