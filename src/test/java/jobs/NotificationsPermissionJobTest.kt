/*
 * Drives MainActivity under Robolectric to the notifications request screen and checks both ways
 * off it onto the phone check. startOnRequestScreen builds the activity and idles until that
 * screen is on top. answerPermissionDialog then plays the system's part: it pulls the pending
 * permission-request intent off the shadow activity and feeds back a grant or a denial for every
 * name asked. The grant test first declines the activity's own start-up prompt, so only the
 * screen's button is left to request the permission.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import apptest.AppTestRunner
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.phonecheck.PhoneCheckFragment
import com.zallavo.presentation.fragments.requestnotification.RequestNotificationsFragment
import com.zallavo.wallet.R
import org.junit.Assert.*
import jobs.Steps.idleUntil
import jobs.Steps.screen
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The first screen asks for the notification permission; the user allows it, or skips, and the app goes on to the phone check. */
@RunWith(AppTestRunner::class)
class NotificationsPermissionJobTest {
    /**
     * The tests look up the notification channel and the shared preference by these exact strings.
     */
    companion object {
        const val CHANNEL = "GeneralCleverTapChannelId"
        const val DECLINED = "IS_TOTALLY_DECLINE_PREVIOUSLY_KEY"
        @JvmStatic @BeforeClass
        fun startBackend() { Steps.startBackend() }
    }

    /**
     * setup() takes the activity to resumed; the idling then waits until
     * RequestNotificationsFragment is on top.
     */
    private fun startOnRequestScreen() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { a -> idleUntil("the notifications screen") { a.screen() is RequestNotificationsFragment } }

    /** The system's permission dialog answers the pending request, as the permission controller does. */
    private fun answerPermissionDialog(activity: MainActivity, allow: Boolean): List<String> {
        // Started activities are taken off in order until the permission request turns up, so any
        // earlier ones are dropped; first throws if none is found.
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" }.intent
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // The grant is recorded before the result arrives, so a permission check made while the
        // result is handled already sees it.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The results array matches the names one to one, each with the same outcome; two names
        // allowed give [GRANTED, GRANTED].
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
        // Idling the main looper lets the result callback run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
        return names.toList()
    }

    @Test
    fun userAllowsNotificationsAndGoesOnToPhoneCheck() {
        val activity = startOnRequestScreen()
        answerPermissionDialog(activity, allow = false) // MainActivity's own prompt at start: declined
        // MainActivity makes the channel at start too: take it away, so that the screen's grant path must make it.
        val notifications = activity.getSystemService(NotificationManager::class.java)!!
        // The channel must exist before it is deleted; deleting it earlier would let start-up make
        // it again, and the later check would pass without the button.
        idleUntil("the start's channel") { notifications.getNotificationChannel(CHANNEL) != null }
        notifications.deleteNotificationChannel(CHANNEL)
        activity.findViewById<View>(R.id.vRequestNotificationPrimaryButton)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The button must have asked for POST_NOTIFICATIONS and nothing else.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answerPermissionDialog(activity, allow = true))
        idleUntil("the phone check screen") { activity.screen() is PhoneCheckFragment }
        idleUntil("the notification channel") { notifications.getNotificationChannel(CHANNEL) != null }
        assertEquals(NotificationManager.IMPORTANCE_MAX, notifications.getNotificationChannel(CHANNEL).importance)
        assertFalse(GlobalContext.get().get<SharedPreferences>().contains(DECLINED)) // a grant stores no decline
    }

    @Test
    fun userSkipsAndGoesOnToPhoneCheck() {
        val activity = startOnRequestScreen()
        // The last request is kept by reference, so the identity check at the end shows the skip
        // asked for nothing new.
        val atStart = shadowOf(activity).lastRequestedPermission
        activity.findViewById<View>(R.id.vRequestNotificationSecondaryButton)!!.performClick()
        idleUntil("the phone check screen") { activity.screen() is PhoneCheckFragment }
        assertTrue("skipping asked for the permission", shadowOf(activity).lastRequestedPermission === atStart)
        // The key must be stored as false, not left absent.
        assertEquals(false, GlobalContext.get().get<SharedPreferences>().all[DECLINED])
    }
}
