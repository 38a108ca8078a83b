package language

import app.mvi.Event

/**
 * One-off events of the change-language screen (it sends none of its own).
 */
interface ChangeLanguageEvent : Event
