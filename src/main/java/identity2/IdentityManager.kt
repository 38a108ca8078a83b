/*
 * Keeps the current identity in memory behind a read-write lock, loads it from storage at
 * construction, and passes each real change to storage and to registered listeners. A separate
 * monitor serializes whole updates, so one update's comparison, write and notifications never
 * interleave with another update's. Reads only take the read lock.
 */
package identity2

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class IdentityManager(private val storage: IdentityStorage) : IdentityProvider {

    /**
     * Becomes true on the first Initialized update and is never set back to false.
     */
    private var initialized: Boolean = false
    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order.
     */
    private val lock = ReentrantReadWriteLock(true)
    private var identity: Identity = Identity()

    private val listenersLock = Any()
    private val updateLock = Any()
    private val listeners = mutableSetOf<IdentityListener>()

    /**
     * Construction runs an Initialized update, so nothing is written back to storage, and no
     * listener can be registered yet. The initialized flag is set even when the loaded identity
     * equals the default Identity().
     */
    init {
        val identity = storage.loadIdentity()
        updateIdentity(identity, UpdateType.Initialized)
    }

    /**
     * Each access creates a fresh editor seeded from the current identity; nothing changes until
     * commit.
     */
    override val edit: Editor
        get() = IdentityEditor(getIdentity())

    override fun isInitialized(): Boolean {
        return initialized
    }

    override fun getIdentity(): Identity = lock.read { identity }

    override fun addListener(listener: IdentityListener) {
        synchronized(listenersLock) {
            listeners += listener
        }
    }

    override fun updateIdentity(
        identity: Identity,
        updateType: UpdateType
    ) {
        synchronized(updateLock) {
        val oldIdentity = getIdentity()
        lock.write { this.identity = identity; if (updateType == UpdateType.Initialized) initialized = true }
        // An identity equal to the current one is still stored, but causes no storage writes and
        // no callbacks.
        if (identity != oldIdentity) {
            val listenersSnapshot = synchronized(listenersLock) { listeners.toSet() }
            // An identity just loaded from storage is not written back to it.
            if (updateType != UpdateType.Initialized) {
                if (identity.userId != oldIdentity.userId) {
                    storage.saveUserId(identity.userId)
                }
                if (identity.deviceId != oldIdentity.deviceId) {
                    storage.saveDeviceId(identity.deviceId)
                }
            }
            // For each listener, the per-field callbacks come first, then onIdentityUpdated. For
            // example, changing only deviceId calls onDeviceIdChanged and then onIdentityUpdated.
            for (listener in listenersSnapshot) {
                if (identity.userId != oldIdentity.userId) {
                    listener.onUserIdChanged(identity.userId)
                }
                if (identity.deviceId != oldIdentity.deviceId) {
                    listener.onDeviceIdChanged(identity.deviceId)
                }
                listener.onIdentityUpdated(identity, updateType)
            }
        }
        }
    }

    private inner class IdentityEditor(identity: Identity) : Editor {

        private var userId: String? = identity.userId
        private var deviceId: String? = identity.deviceId

        override fun withUserId(userId: String?): Editor {
            this.userId = userId
            return this
        }

        override fun withDeviceId(deviceId: String?): Editor {
            this.deviceId = deviceId
            return this
        }

        /**
         * Fields that were never edited keep the values captured when the editor was created, even
         * if the identity changed since.
         */
        override fun commit() {
            updateIdentity(Identity(userId, deviceId))
        }
    }
}
