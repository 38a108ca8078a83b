/*
 * Logs events to Firebase Analytics by turning the builder's payload into AnalyticsParams, whose
 * bundle goes to logEvent. Strings and JSON-encoded maps are cut to their first 100 characters,
 * booleans are sent as text, and a "user_id" string also sets the wal_id user property.
 */
package app.analytics7

import android.os.Bundle
import androidx.core.os.bundleOf
import analytics.params.AnalyticsParams
import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.analytics2.PayloadValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

class FirebaseEventTracker(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val gson: Gson
) : EventTracker {

    override fun track(event: String, builder: EventBuilder.() -> Unit) {
        firebaseAnalytics.logEvent(
            event,
            AnalyticsParams().apply {
                EventBuilder().apply(builder).payload.forEach { (key, param) ->
                        when (param) {
                            is PayloadValue.StringValue -> {
                                // Done before the put, so the user property gets the full id while
                                // the parameter keeps at most 100 characters.
                                if (key == "user_id") {
                                    firebaseAnalytics.setUserProperty("wal_id", param.value)
                                }
                                // A 250-character string keeps only its first 100 characters.
                                put(key, param.value.take(100))
                            }

                            is PayloadValue.LongValue -> put(key, param.value)
                            is PayloadValue.DoubleValue -> put(key, param.value)
                            is PayloadValue.MapValue -> put(key, gson.toJson(param.value.toPlainMap()).take(100))
                            is PayloadValue.BooleanValue -> put(key, param.value.toString())
                            is PayloadValue.BundleValue -> putBundle(key, param.value as? Bundle ?: bundleOf())
                        }

                }
            }.bundle
        )
    }

    private companion object
}
