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
        // The app is built as a release build only, so DebugOnly is off here, same as Disabled.
        Feature.DebugOnly -> FeatureState(feature, isEnabled = false)
        Feature.AlwaysOn -> FeatureState(feature, isEnabled = true)
        Feature.Disabled -> FeatureState(feature, isEnabled = false)
    }
}
