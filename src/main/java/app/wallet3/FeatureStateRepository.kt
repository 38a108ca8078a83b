/*
 * Fetches a feature's state from FeatureStateProvider without changing it, and only moves the
 * subscription onto the io scheduler.
 */
package app.wallet3

import feature.source.FeatureLoader
import io.reactivex.Single
import features.Feature
import features.FeatureState
import features.FeatureStateProvider
import schedulers.SchedulersProvider

class FeatureStateRepository(
    private val featureStateProvider: FeatureStateProvider,
    private val schedulersProvider: SchedulersProvider
) : FeatureLoader {
    override fun fetchFeature(feature: Feature): Single<FeatureState> =
        featureStateProvider.getState(feature)
            .subscribeOn(schedulersProvider.io())
}
