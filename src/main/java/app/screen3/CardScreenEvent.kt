package app.screen3

import app.mvi.NavigationCommand

/**
 * Navigation commands of the card input screen (CardScreenStore); its presenter exits on Back.
 */
sealed class CardScreenEvent : NavigationCommand {
    object Back : CardScreenEvent()
}
