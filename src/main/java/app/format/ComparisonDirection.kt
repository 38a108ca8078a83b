/*
 * Two comparison directions, each printing as its raw string, e.g. HigherIsBetter prints
 * HIGHER_IS_BETTER.
 */
package app.format

enum class ComparisonDirection (val rawValue: String) {
    LowerIsBetter("LOWER_IS_BETTER"),
    HigherIsBetter("HIGHER_IS_BETTER");

    override fun toString(): String = rawValue
}
