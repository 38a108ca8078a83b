/*
 * Supplies the analytics app instance id as a Single for a given FirebaseAnalytics instance.
 */
package analytics2

import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Single

interface InstanceIdSource {
    fun fetchInstanceId(firebaseAnalytics: FirebaseAnalytics): Single<String>
}
