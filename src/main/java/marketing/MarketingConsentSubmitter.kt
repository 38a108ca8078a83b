/*
 * Posts a mobile identifier body that combines a status from one source with an instance id from
 * another. Both fetches are zipped into a pair, the post is made only once both have produced a
 * value, and its response is dropped. onErrorComplete turns a failure at any step into completion
 * instead of an error.
 */
package marketing

import analytics2.InstanceIdSource
import app.network2.MobileIdentifierApi
import schedulers.SchedulersProvider
import app.transfer4.ExternalAccountSource
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Completable
import mobile.identifier.MobileIdentifierBody

class MarketingConsentSubmitter internal constructor(
    private val marketingV1Api: MobileIdentifierApi,
    private val adjustAnalytics: ExternalAccountSource,
    private val firebaseSource: InstanceIdSource,
    private val schedulersProvider: SchedulersProvider,
    private val firebaseAnalytics: FirebaseAnalytics
) : ConsentSubmitter {
    override fun submit(): Completable {
        // first is the status, sent as adjustGoogleAdvId, and second is the instance id, sent as
        // firebaseInstallationId; reference and label are read when the pair arrives, and
        // subscribeOn runs the fetch chain on the io scheduler.
        return adjustAnalytics
            .fetchStatus()
            .zipWith<String, Pair<String, String>>(
                firebaseSource
                    .fetchInstanceId(firebaseAnalytics)
            ) { status, instanceId -> Pair(status, instanceId) }
            .subscribeOn(schedulersProvider.io()).flatMapCompletable { consents ->
                marketingV1Api.postMobileIdentifier(
                    MobileIdentifierBody(
                        adjustDeviceId = adjustAnalytics.reference,
                        adjustGoogleAdvId = consents.first,
                        adjustSdkId = adjustAnalytics.label,
                        firebaseInstallationId = consents.second
                    )
                ).ignoreElement()
            }
            .onErrorComplete()
    }
}
