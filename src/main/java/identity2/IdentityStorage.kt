/*
 * Persistence contract: the identity is loaded whole, but each field is saved separately.
 */
package identity2

internal interface IdentityStorage {
    fun loadIdentity(): Identity
    fun saveUserId(userId: String?)
    fun saveDeviceId(deviceId: String?)
}
