/*
 * Keeps one Analytics object per instance name, created on first request while holding a shared
 * lock, and each object owns its own channel-based event dispatcher.
 */
package app.analytics6

class Analytics internal constructor() {

    internal val dispatcher: EventDispatcher = ChannelEventDispatcher()

    companion object {

        private val lock = Any()
        private val instances = mutableMapOf<String, Analytics>()

        @JvmStatic
        fun getInstance(instanceName: String): Analytics {
            return synchronized(lock) {
                instances.getOrPut(instanceName) { Analytics() }
            }
        }
    }
}
