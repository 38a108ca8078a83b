package app.core

import sdk.callbacks.ErrorCallback
import sdk.callbacks.IconProvider
import java.util.Locale

/**
 * Holds what the verification SDK was started with, for the code that runs inside it.
 */
internal object IconProviderHolder {

    val instance: IconProviderHolder get() = this

    /** The error callback given to the SDK at start; SDK errors are passed to it. */
    @Volatile
    var errorCallback: ErrorCallback? = null

    /** The host's icons for the SDK's screens; null when the host gave none. */
    @Volatile
    var iconProvider: IconProvider? = null

    val provider: IconProvider? get() = iconProvider

    fun provider(): IconProvider? = iconProvider

    /** Called as each list row is built; rows ask [iconProvider] for their icons when bound, so nothing is prepared here. */
    fun onItemViewCreated() = Unit

    /** Called once a list's rows are rebuilt; the rows took their icons as they were built, so nothing is held to release. */
    fun releaseHook() = Unit

    /** The locale the SDK was started with; its texts and sorting follow it. */
    val locale = SdkLocale()

    class SdkLocale {
        @Volatile
        var value: Locale? = null

        fun current(): Locale = value ?: Locale.getDefault()
    }
}
