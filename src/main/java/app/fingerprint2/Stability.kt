package app.fingerprint2

enum class Stability {

    STABLE,

    OPTIMAL,

    UNIQUE;

    /** Whether this level ranks at or above [other] in the order STABLE > OPTIMAL > UNIQUE. */
    internal infix fun atLeastAsStableAs(other: Stability) = when (this) {
        // STABLE satisfies every level, and every level satisfies itself.
        STABLE -> true
        OPTIMAL -> when (other) {
            STABLE -> false
            OPTIMAL, UNIQUE -> true
        }
        UNIQUE -> when (other) {
            STABLE, OPTIMAL -> false
            UNIQUE -> true
        }
    }
}
