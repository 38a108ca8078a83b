package app.core

import sdk.callbacks.ErrorCallback

/**
 * Holds what the verification SDK was started with, for the code that runs inside it.
 */
internal object IconProviderHolder {

    val instance: IconProviderHolder get() = this

    /** The error callback given to the SDK at start; SDK errors are passed to it. */
    @Volatile
    var errorCallback: ErrorCallback? = null
}
