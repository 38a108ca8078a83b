/*
 * Contract that resolves one feature to its state, emitting once.
 */
package feature.source

import io.reactivex.Single
import features.Feature
import features.FeatureState

interface FeatureLoader {

    fun fetchFeature(feature: Feature): Single<FeatureState>
}
