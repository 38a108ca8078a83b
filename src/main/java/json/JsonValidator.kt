/*
 * Checks whether a string parses as a JSON object.
 */
package json

import org.json.JSONObject

class JsonValidator {
    companion object {
        @JvmStatic
        fun isValidJson(jsonString: String): Boolean {
            if (jsonString.isEmpty())
                return false
            // Malformed text and top-level arrays both make JSONObject throw, which yields false.
            return try {
                JSONObject(jsonString)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
