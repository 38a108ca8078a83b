package app.work.constraints

/** A callback receiving a single generic value. */
interface ValueCallback2<T> {

    /** Handles a new value passed to this callback. */
    fun onValueChanged(newValue: T)
}
