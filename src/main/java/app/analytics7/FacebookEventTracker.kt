/*
 * Logs events to the Facebook AppEventsLogger. It picks the logged name from the payload's
 * "action" and "label" entries, then copies every payload entry into a Bundle with a type-matched
 * put, writing nested maps as Gson JSON.
 */
package app.analytics7

import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.analytics2.PayloadValue
import com.facebook.appevents.AppEventsLogger
import com.google.gson.Gson

class FacebookEventTracker(
    private val facebook: AppEventsLogger,
    private val gson: Gson
) : EventTracker {

    override fun track(event: String, builder: EventBuilder.() -> Unit) {
        val eventName: String = run {
            val payload = EventBuilder().apply(builder).payload

            // With no "action" the given event is kept; an action equal to view in any case gives
            // label_action when a label exists (action "View", label "home" gives "home_View"),
            // otherwise the event; any other action becomes the name itself.
            return@run if (payload.containsKey("action")) {
                // The action and label entries must be StringValue, since these casts throw for
                // any other type.
                val action = payload["action"] as PayloadValue.StringValue

                if (action.value.lowercase() == "view") {
                    if (payload.containsKey("label")) {
                        "${(payload["label"] as PayloadValue.StringValue).value}_${action.value}"
                    } else event
                } else {
                    action.value
                }
            } else event
        }

        val eventData = Bundle().apply {
            // The builder is run again here, and action and label are also sent as parameters.
            EventBuilder().apply(builder).payload
                .forEach { (paramName, param) -> putParam(param, paramName) }
        }

        facebook.logEvent(eventName, eventData)
    }

    private fun Bundle.putParam(param: PayloadValue, name: String) {
        // A BundleValue that holds no Bundle is stored as an empty Bundle.
        when (param) {
            is PayloadValue.StringValue -> putString(name, param.value)
            is PayloadValue.LongValue -> putLong(name, param.value)
            is PayloadValue.DoubleValue -> putDouble(name, param.value)
            is PayloadValue.MapValue -> putString(name, gson.toJson(param.value.toPlainMap()))
            is PayloadValue.BooleanValue -> putBoolean(name, param.value)
            is PayloadValue.BundleValue -> putBundle(name, param.value as? Bundle ?: bundleOf())
        }
    }

    private companion object
}
