package app.screen

/**
 * Five argument-free callbacks; onTimeout has the same signature as TimeoutListener.onTimeout.
 */
interface LifecycleFive {
    fun onInitialize()
    fun onActivate()
    fun onDeactivate()
    fun onCommit()
    fun onTimeout()
}
