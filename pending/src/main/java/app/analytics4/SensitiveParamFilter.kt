/*
 * Removes configured sensitive parameters from analytics event maps. refresh reads the
 * sensitive-parameter list from the app settings into a global key set and a map keyed by event
 * name, then sets the enabled flag. filterParameters removes any key found in the global set or in
 * the set for the given event, and lists the removed names under _filteredKey. Nothing is filtered
 * until refresh has run and found a rule. Each method returns early when
 * CrashShieldHandler.isShielded is true and passes caught Throwables to reportCrash.
 */
package app.analytics4

import app.fensatix.CrashShieldHandler
import da.SdkRuntime
import org.json.JSONArray
import ua.AppSettingsManager
import ua.EventNameParser

internal object SensitiveParamFilter {

    /**
     * Stays false until refresh finds a non-empty global set or at least one per-event entry;
     * filterParameters does nothing while it is false.
     */
    private var enabled = false

    /** 全局敏感参数 (event name 无关) */
    private var defaultSensitiveKeys = hashSetOf<String>()

    /** 按 event name 分组的敏感参数 */
    private var sensitiveKeysByEvent = hashMapOf<String, HashSet<String>>()

    @JvmStatic
    fun refresh() {
        if (CrashShieldHandler.isShielded(SensitiveParamFilter::class.java)) return
        try {
            loadConfig()
            // This is computed after loadConfig, so when settings are unavailable the flag
            // reflects the sets from the previous load.
            enabled = !defaultSensitiveKeys.isNullOrEmpty()
                    || sensitiveKeysByEvent.isNotEmpty()
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, SensitiveParamFilter::class.java)
        }
    }

    private fun loadConfig() {
        if (CrashShieldHandler.isShielded(this)) return
        try {
            // A null settings result returns before the reset below, which keeps the rules from
            // the last successful load.
            val settings = AppSettingsManager.queryAppSettings(SdkRuntime.getApplicationId(), false) ?: return
            try {
                // Both collections are replaced before parsing, so a missing or empty
                // sensitiveParams list clears all rules.
                defaultSensitiveKeys = hashSetOf()
                sensitiveKeysByEvent = hashMapOf()

                val array = settings.sensitiveParams
                if (array == null || array.length() == 0) return

                var i = 0
                val l = array.length()
                while (i < l) {
                    // A non-object entry or a non-array value throws into the silent catch below.
                    // That ends parsing and keeps only the entries read before it.
                    val obj = array.getJSONObject(i++)
                    val hasKey = obj.has("key")
                    val hasValue = obj.has("value")
                    if (!hasKey || !hasValue) continue

                    val key = obj.getString("key")
                    val value = obj.getJSONArray("value")
                    if (key == null || value == null) continue

                    val fieldSet = EventNameParser.convertJsonArrayToHashSet(value) ?: continue

                    // The reserved key _MTSDK_Default_ holds keys filtered for every event, and
                    // any other key is treated as an event name. A repeated key replaces the
                    // earlier set.
                    if (key == "_MTSDK_Default_") {
                        defaultSensitiveKeys = fieldSet
                    } else {
                        sensitiveKeysByEvent[key] = fieldSet
                    }
                }
            } catch (e: Exception) {
            }
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, this)
        }
    }

    /**
     * 过滤敏感参数。被过滤的 key 写入 _filteredKey 字段 (JSON 数组字符串)。
     *
     * @param parameters 事件参数 map
     * @param eventName  事件名
     */
    @JvmStatic
    fun filterParameters(parameters: MutableMap<String, String>, eventName: String) {
        if (CrashShieldHandler.isShielded(SensitiveParamFilter::class.java)) return
        try {
            if (!enabled) return
            // Skips the scan when neither the global set nor a rule for this event can match.
            if (defaultSensitiveKeys.isNullOrEmpty() && !sensitiveKeysByEvent.containsKey(eventName)) return

            val filteredKeys = JSONArray()
            try {
                val eventKeys = sensitiveKeysByEvent[eventName]
                // Iterates a copy because keys are removed from parameters inside the loop.
                // Example: keys a, b, c with global set {a} and event rule {c} leave {b} plus
                // _filteredKey = ["a","c"].
                val keysToCheck = ArrayList(parameters.keys)
                for (key in keysToCheck) {
                    if (isSensitiveKey(key, eventKeys)) {
                        parameters.remove(key)
                        filteredKeys.put(key)
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
            // This runs after the inner catch, so keys removed before an exception are still
            // listed. An existing _filteredKey value is overwritten only when something was
            // removed.
            if (filteredKeys.length() > 0) {
                parameters["_filteredKey"] = filteredKeys.toString()
            }
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, SensitiveParamFilter::class.java)
        }
    }

    private fun isSensitiveKey(
        parameterKey: String,
        sensitiveParamsForEvent: HashSet<String>?
    ): Boolean {
        if (CrashShieldHandler.isShielded(this)) return false
        return try {
            // The global keys apply to every event, and a null per-event set means there is no
            // event-specific rule. When shielded or on error, the key counts as not sensitive and
            // is kept.
            defaultSensitiveKeys.contains(parameterKey)
                    || (sensitiveParamsForEvent?.contains(parameterKey) == true)
        } catch (t: Throwable) {
            CrashShieldHandler.reportCrash(t, this)
            false
        }
    }
}
