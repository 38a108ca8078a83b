package features

/**
 * Whether a feature is enabled right now.
 */
data class FeatureState(
    val feature: Feature,
    val isEnabled: Boolean,
)
