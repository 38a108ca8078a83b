package features

import io.reactivex.Single

/**
 * Tells whether a feature is enabled.
 */
interface FeatureStateProvider {

    fun getState(feature: Feature): Single<FeatureState>
}
