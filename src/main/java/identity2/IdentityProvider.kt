package identity2

/**
 * Holds the current identity; updates go through updateIdentity or an editor's commit, and
 * listeners hear of each change.
 */
internal interface IdentityProvider {
    val edit: Editor

    fun isInitialized(): Boolean

    fun getIdentity(): Identity

    fun addListener(listener: IdentityListener)

    fun updateIdentity(identity: Identity, updateType: UpdateType = UpdateType.Updated)
}

/** Collects changes to the user and device ids; commit applies them together. */
internal interface Editor {
    fun withUserId(userId: String?): Editor

    fun withDeviceId(deviceId: String?): Editor

    fun commit()
}

/** Told of each identity change: first the changed fields, then the whole identity. */
internal interface IdentityListener {
    fun onUserIdChanged(userId: String?)

    fun onDeviceIdChanged(deviceId: String?)

    fun onIdentityUpdated(identity: Identity, updateType: UpdateType)
}
