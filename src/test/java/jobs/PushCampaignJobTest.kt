/*
 * Drives a signed-up wallet to the dashboard, grants the notification permission, then builds the
 * messaging service with Robolectric and hands it a campaign data message on a separate thread.
 * Posting is asynchronous here, so the test waits on the shadow notification manager before
 * reading the single notification's channel, title and text.
 */
package jobs

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import apptest.AppTestRunner
import com.google.firebase.messaging.RemoteMessage
import com.zallavo.data.messaging.ZallavoFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** A campaign push from the marketing SDK: the service hands it to CleverTap, which shows it on the channel the app made for it, not the app's own. */
@RunWith(AppTestRunner::class)
class PushCampaignJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun campaignPushIsShownByCleverTapOnItsChannel() {
        val a = Steps.start()
        Steps.signUp(a, "15170700002", "campaign@mail.example")
        Steps.toDashboard(a)
        val app = RuntimeEnvironment.getApplication()
        // Granted before the message arrives, so posting a notification is not refused on platform
        // levels that ask for this runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(ZallavoFirebaseMessagingService::class.java).create().get()
        // The last data entry names the channel; the assertion below expects exactly this id, so
        // the two must change together.
        val message = RemoteMessage.Builder("1234567890@fcm.googleapis.com").setData(mapOf("wzrk_pn" to "true",
            "wzrk_id" to "1700000000_20261216", "nt" to "Weekend offer", "nm" to "Exchange without a fee",
            "wzrk_cid" to "GeneralCleverTapChannelId")).build()
        // join returns once onMessageReceived does, which does not mean the notification is posted
        // yet.
        thread { service.onMessageReceived(message) }.join()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        Steps.waitFor(a) { manager.allNotifications.isNotEmpty() } // CleverTap renders on its own thread
        // single fails if any other notification was posted alongside the campaign one.
        val posted = manager.allNotifications.single()
        assertEquals("GeneralCleverTapChannelId", posted.channelId)
        assertEquals("Weekend offer", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Exchange without a fee", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
