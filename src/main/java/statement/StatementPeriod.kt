package statement

/**
 * NoPeriod means nothing is selected, and Current adds display text to its bounds.
 */
sealed class StatementPeriod {
    data class Current(val start: Long, val end: Long, val stringData: String) : StatementPeriod()
    object NoPeriod : StatementPeriod()
}
