/*
 * Pairs a status counter with a flag about the previous status.
 */
package app.payment.flow

data class StatusCounterData(val counter: Int, val isPreviousStatusLedToOct: Boolean)
