package app.base

interface NavigationTarget {

    companion object {
        // There is no target by default.
        fun getTarget(): NavigationTarget? {
            // Always null, so callers must handle a missing target.
            return null
        }
    }

}
