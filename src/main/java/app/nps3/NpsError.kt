package app.nps3

import app.mvi.Event

// ---- Error ---- //
/**
 * One-off events of the NPS dialog. The dialog shows no errors of its own, so none is defined yet.
 */
sealed class NpsError : Event
