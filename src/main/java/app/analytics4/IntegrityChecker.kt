/*
 * Removes event parameters whose name or value an on-device model flags, moving them into one JSON
 * string. initialize must run first, since filterParameters does nothing until enabled is set.
 * Each name and value goes through isFlagged and predictLabel to ModelManager. Every entry point
 * first checks CrashShieldHandler and reports throwables to it.
 */
package app.analytics4

import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import org.json.JSONObject
import com.facebook.internal.FetchedAppGateKeepersManager
import app.fensatix.CrashShieldHandler

object IntegrityChecker {
    private var enabled = false
    private var integrityEnabled = false

    @JvmStatic
    fun initialize() {
        // Skipped while the crash shield has disabled this class
        if (CrashShieldHandler.isShielded(IntegrityChecker::class.java)) {
            return
        }
        try {
            enabled = true
            // When this gatekeeper is off, flagged entries keep only their key, with an empty
            // string as value.
            integrityEnabled =
                FetchedAppGateKeepersManager.getGateKeeperForKey(
                    "FBSDKFeatureIntegritySample", FacebookSdk.getApplicationId(), false)
        } catch (e: Throwable) {
            CrashShieldHandler.reportCrash(e, IntegrityChecker::class.java)
        }
    }

    @JvmStatic
    fun filterParameters(parameters: MutableMap<String, String>) {
        if (CrashShieldHandler.isShielded(IntegrityChecker::class.java)) {
            return
        }
        try {
            if (!enabled || parameters.isEmpty()) {
                return
            }
            try {
                // Iterating a copy of the keys lets entries be removed from the map inside the
                // loop without a concurrent modification error.
                val keys = parameters.keys.toList()
                var deviceParameterJson = JSONObject()
                for (paramName in keys) {
                    val paramValue = parameters[paramName] ?: error("Required value was null.")
                    if (isFlagged(paramName) || isFlagged(paramValue)) {
                        parameters.remove(paramName)
                        // For example, with the gatekeeper off, a flagged pair a=b leaves the map
                        // and yields {"a":""}.
                        deviceParameterJson.put(paramName, if (integrityEnabled) paramValue else "")
                    }
                }
                // Only added when something was flagged, so clean maps come back unchanged.
                if (deviceParameterJson.length() != 0) {
                    parameters["_onDeviceParams"] = deviceParameterJson.toString()
                }
            } catch (_e: Exception) {}
        } catch (e: Throwable) {
            CrashShieldHandler.reportCrash(e, IntegrityChecker::class.java)
        }
    }

    private fun predictLabel(textFeature: String): String? {
        if (CrashShieldHandler.isShielded(this)) {
            return null
        }
        try {
            // The model takes a 30-float dense input, passed as all zeros next to the text.
            val denseFeature = FloatArray(30)
            for (i in denseFeature.indices) {
                denseFeature[i] = 0f
            }
            val result =
                ModelManager.predict(
                    ModelManager.Task.MTML_INTEGRITY_DETECT, arrayOf(denseFeature), arrayOf(textFeature))
            // A null prediction counts as the "none" label.
            return result?.get(0) ?: "none"
        } catch (e: Throwable) {
            CrashShieldHandler.reportCrash(e, this)
            return null
        }
    }

    private fun isFlagged(input: String): Boolean {
        if (CrashShieldHandler.isShielded(this)) {
            return false
        }
        val isNone =
            try {
                "none" == predictLabel(input)
            } catch (e: Throwable) {
                CrashShieldHandler.reportCrash(e, this)
                return false
            }
        // Only the label "none" passes; a null from predictLabel, on shielding or error, counts as
        // flagged.
        return !isNone
    }
}
