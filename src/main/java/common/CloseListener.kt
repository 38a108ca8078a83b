package common

/** A host that the identity SDK's screens can ask to close. */
interface CloseListener {
    fun close()
}
