/*
 * Holds one error message with a timestamp in seconds and stores it as a JSON file through
 * FileStorage. An entry is either created fresh or loaded from an existing file's name. save
 * writes only when both fields are set, and compareTimestamp orders entries newest first.
 */
package app.log

import app.storage.FileStorage
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class ErrorLog {
	private var fileName: String

	private var timestamp: Long? = null
	private var errorMessage: String? = null

	// constructor - creates a new entry stamped with the current time in seconds
	constructor(errorMessage: String?) {
		this.timestamp = System.currentTimeMillis() / 1000
		this.errorMessage = errorMessage
		// The name comes from the seconds timestamp, so 1234 gives error_log_1234.json, and two
		// entries made in the same second share one file name.
		this.fileName = StringBuffer().append("error_log_").append(timestamp as Long).append(".json").toString()
	}

	// constructor - to read from file
	constructor(file: File) {
		this.fileName = file.name
		// Only the file name is passed on; if readJson returns null, both fields stay null and
		// isValid is false.
		val json = FileStorage.readJson(fileName, true)
		if (json != null) {
			this.timestamp = json.optLong("timestamp", 0)
			this.errorMessage = json.optString("error_message", null)
		}
	}

	fun save() {
		if (isValid()) {
			FileStorage.writeFile(fileName, toString())
		}
	}

	fun delete() {
		FileStorage.deleteFile(fileName)
	}

	// compare between the last timestamps, so we get the latest first
	fun compareTimestamp(data: ErrorLog): Int {
		if (this.timestamp == null) {
			return -1
		}
		if (data.timestamp == null) {
			return 1
		}
		// The operands are reversed so a newer entry sorts first: this=5 and data=9 gives 1.
		return data.timestamp!!.compareTo(this.timestamp!!)
	}

	fun toJson(): JSONObject? {
		val json = JSONObject()

		try {
			if (timestamp != null) {
				json.put("timestamp", timestamp)
			}
			json.put("error_message", errorMessage)

			return json
		} catch (e: JSONException) {
		}

		return null
	}

	fun isValid(): Boolean {
		return errorMessage != null && timestamp != null
	}

	override fun toString(): String {
		return toJson()?.toString() ?: super.toString()
	}

	companion object
}
