package features

/**
 * A switchable part of the app: on in debug builds only, always on, or off.
 */
sealed class Feature {
    data object DebugOnly : Feature()
    data object AlwaysOn : Feature()
    data object Disabled : Feature()
}
