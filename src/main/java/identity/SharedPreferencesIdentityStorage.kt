/*
 * Keeps the applicant id, a device id and a settings-dialog flag in SharedPreferences, and writes
 * each change synchronously with commit. The device id is created as a random UUID the first time
 * it is read.
 */
package identity

import android.content.SharedPreferences

import java.util.UUID

class SharedPreferencesIdentityStorage(
    private val preferences: SharedPreferences,
) : IdentityStorage {
    /**
     * Gives an empty string when no applicant id has been stored.
     */
    override fun getApplicantId(): String = preferences.getString(KEY_APPLICANT, "") ?: ""

    override fun getDeviceId(): String {
        var id = preferences.getString(KEY_DEVICE, null)
        // A missing value and an empty value both lead to a fresh UUID, so an empty id is never
        // returned.
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString()
        }

        // The id is written back on every call, whether it was read or just created, so a new id
        // is stored before it is returned and later calls read the same value.
        val editor = preferences.edit()
        editor.putString(KEY_DEVICE, id)
        editor.commit()
        return id
    }

    override fun isSettingsDialogHidden(): Boolean = preferences.getBoolean(KEY_DONT_SHOW_SETTINGS_DIALOG, false)

    override fun hideSettingsDialog() {
        val editor = preferences.edit()
        editor.putBoolean(KEY_DONT_SHOW_SETTINGS_DIALOG, true)
        editor.commit()
    }

    override fun setApplicantId(id: String) {
        val editor = preferences.edit()
        editor.putString(KEY_APPLICANT, id)
        editor.commit()
    }

    companion object {
        private const val KEY_APPLICANT = "applicant_id"
        private const val KEY_DEVICE = "device_id"
        private const val KEY_DONT_SHOW_SETTINGS_DIALOG = "dont_show_settings_dialog"
    }
}
