package jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import apptest.AppTestRunner
import backend.BackendServer
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.rootlock.RootLockFragmentV2
import com.zallavo.presentation.fragments.splash.SplashFragment
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsFragment
import com.zallavo.wallet.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBuild

/**
 * The start's root lock: on a device whose build is signed with test keys (as a rooted one is),
 * the start shows the root lock instead of the splash, with no button to go on, and keeps it.
 */
@RunWith(AppTestRunner::class)
class StartPromptsJobTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            System.setProperty("backend.base", "http://localhost:${BackendServer.start()}/")
        }
    }

    private fun MainActivity.top(): Fragment? = supportFragmentManager.fragments.lastOrNull { it.isVisible }

    @Test
    fun rootedDeviceGetsTheRootLockAndStaysThere() {
        ShadowBuild.setTags("release-keys,test-keys")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        Steps.waitFor(activity) { activity.top() is RootLockFragmentV2 }
        val lock = activity.top()
        assertTrue("shown: ${activity.supportFragmentManager.fragments}", lock is RootLockFragmentV2)
        val view = lock!!.requireView()
        assertEquals(activity.getString(R.string.root_lock_title), view.findViewById<TextView>(R.id.vErrorMessage)!!.text.toString())
        // The lock offers no way on: both of its buttons are hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.vErrorActionButton)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.vErrorSecondaryButton)!!.visibility)
        // Coming back to the app checks again, and the start never goes on past the lock.
        controller.pause().resume()
        Steps.idle(3000)
        assertTrue(activity.top() is RootLockFragmentV2)
        assertFalse(activity.supportFragmentManager.fragments.any { it is SplashFragment || it is RequestNotificationsFragment })
    }
}
