package apptest

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric as the app's host, starting it as a device does: the device key store is there
 * ([HostKeyStore]), the manifest's content providers (Firebase's and Facebook's start-up) are
 * created before Application.onCreate, which Robolectric leaves off unless its test environment
 * is told, and binding to the app's own service hands over its binder ([HostServices]). Each test starts it afresh, as a new process.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        // Each test starts the app as a new process would: the previous test's Koin goes first.
        val koin = sandbox.robolectricClassLoader.loadClass("org.koin.core.context.GlobalContext")
        koin.getMethod("stopKoin").invoke(koin.getField("INSTANCE").get(null))
        val hostKeyStore = sandbox.robolectricClassLoader.loadClass(HostKeyStore::class.java.name)
        hostKeyStore.getMethod("install").invoke(hostKeyStore.getField("INSTANCE").get(null))
        // A message the previous test's threads posted to the main looper after its reset (a late answer redrawing its views)
        // is that process's, not this one's: the queue starts empty, as a new process's does.
        sandbox.robolectricClassLoader.loadClass("org.robolectric.shadows.ShadowPausedLooper").getMethod("resetLoopers").invoke(null)
        // The process's lifecycle (ProcessLifecycleOwner) counts the started activities of this process alone: a new process's count starts at none.
        val process = sandbox.robolectricClassLoader.loadClass("androidx.lifecycle.ProcessLifecycleOwner")
        val owner = process.getDeclaredField("sInstance").apply { isAccessible = true }.get(null)
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true,
            "mRegistry" to sandbox.robolectricClassLoader.loadClass("androidx.lifecycle.LifecycleRegistry").getConstructor(sandbox.robolectricClassLoader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner))
            .forEach { (name, value) -> process.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        // FileProvider parses its roots once a process: a new process's roots are its own data folders, not the previous test's.
        (sandbox.robolectricClassLoader.loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
            .invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
        val services = sandbox.robolectricClassLoader.loadClass(HostServices::class.java.name)
        services.getMethod("install").invoke(services.getField("INSTANCE").get(null))
    }
}
