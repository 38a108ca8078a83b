package feature.source

import io.reactivex.Single
import feature.Feature
import feature.FeatureState

interface FeatureLoader {

    /**
     * The Single emits one state, or an error.
     */
    fun fetchFeature(feature: Feature): Single<FeatureState>
}
