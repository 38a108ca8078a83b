package autolock

object AutoLockSettings {

    /** One period offered for selection, and whether it is the one chosen. */
    data class AutoLockOption(
        val period: AutoLockPeriod,
        val isSelected: Boolean,
    ) {
        val value: AutoLockPeriod get() = period
    }
}
