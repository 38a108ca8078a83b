/*
 * Contract for storing the applicant id, device id and settings-dialog flag.
 */
package identity

interface IdentityStorage {
    fun getApplicantId(): String
    fun getDeviceId(): String
    fun isSettingsDialogHidden(): Boolean
    fun hideSettingsDialog()
    fun setApplicantId(id: String)
}
