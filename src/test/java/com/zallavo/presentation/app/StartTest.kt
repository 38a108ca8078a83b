package com.zallavo.presentation.app

import android.os.Looper
import backend.BackendServer
import com.zallavo.presentation.activities.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import apptest.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** The program's start: App (Koin with every module list) and MainActivity, against the backend replacement. */
@RunWith(AppTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            System.setProperty("backend.base", "http://localhost:${BackendServer.start()}/")
        }
    }

    @Test
    fun appStartsAndMainActivityShowsItsFirstScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The start's checks run on background threads before the first screen opens.
        shadowOf(Looper.getMainLooper()).idle()
        var tries = 0
        while (activity.supportFragmentManager.fragments.isEmpty() && tries++ < 100) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.supportFragmentManager.fragments.isNotEmpty())
    }
}
