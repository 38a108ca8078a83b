/*
 * Records crashes reported by other code and can queue a rethrow of them on the main thread.
 * Nothing is recorded until enable() has run. Each report remembers the reporting object in a
 * weakly held set that isShielded() checks. When the SDK is initialized, the throwable also goes
 * to the SDK's exception analyzer and is saved as crash-shield instrument data. After that,
 * control passes to rethrowOnMainThread, which runs only when isDebug() returns true.
 */
package app.fensatix

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShieldHandler {
    /**
     * Starts false, so reportCrash ignores every call until enable() is called, and there is no
     * way to switch it back off.
     */
    private var enabled = false
    /**
     * Backed by a WeakHashMap, so holding an object here does not stop it from being
     * garbage-collected; adding the same object twice keeps a single entry.
     */
    private val shieldedObjects = Collections.newSetFromMap<Any>(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun reportCrash(e: Throwable?, o: Any) {
        if (!enabled) return

        // The object is recorded before the SDK check, so isShielded reports it even when the SDK
        // is not initialized.
        shieldedObjects.add(o)
        if (FacebookSdk.isInitialized()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        // Reached whether or not the SDK is initialized, but it has an effect only when isDebug()
        // is true.
        rethrowOnMainThread(e)
    }

    // Always false here, so crashes are never rethrown on the main thread.
    @JvmStatic
    fun isDebug(): Boolean {
        return false
    }

    @JvmStatic
    fun isShielded(candidate: Any): Boolean {
        return shieldedObjects.contains(candidate)
    }

    @JvmStatic
    fun rethrowOnMainThread(throwable: Throwable?) {
        if (!isDebug()) return

        // The posted Runnable passes itself as the reported object, so its first failure shields
        // it and later runs return at the isShielded check.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                if (isShielded(this)) return
                try {
                    if (isShielded(this)) return
                    try {
                        throw RuntimeException(throwable)
                    } catch (e: Throwable) {
                        reportCrash(e, this)
                    }
                } catch (e: Throwable) {
                    reportCrash(e, this)
                }
            }
        })
    }
}
