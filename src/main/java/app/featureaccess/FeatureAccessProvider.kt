package app.featureaccess

import features.Feature
import features.FeatureState
import features.FeatureStateProvider
import io.reactivex.Single

class FeatureAccessProvider : FeatureStateProvider {

    override fun getState(feature: Feature): Single<FeatureState> {
        // Resolution runs when the Single is subscribed to, not when getState is called.
        return Single.fromCallable { toAccess(feature) }
    }

    private fun toAccess(feature: Feature) = when (feature) {
        // DebugOnly is enabled unconditionally here, same as AlwaysOn.
        Feature.DebugOnly -> FeatureState(feature, isEnabled = true)
        Feature.AlwaysOn -> FeatureState(feature, isEnabled = true)
        Feature.Disabled -> FeatureState(feature, isEnabled = false)
    }
}
