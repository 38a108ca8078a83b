package language

import app.mvi.ViewState

/**
 * The change-language screen's state; it has no fields.
 */
class ChangeLanguageState : ViewState
