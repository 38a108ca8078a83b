/*
 * Checks the messaging service against the test backend: after sign-up it receives a token and
 * then a data message, each delivered on a separate thread and joined before anything is asserted.
 * The token is read back from the backend's wallet record and the message from the shadow
 * notification manager. The notification's content intent is then fired, and the intent it started
 * builds a fresh MainActivity that must land on the unlock screen.
 */
package jobs

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import apptest.AppTestRunner
import com.google.firebase.messaging.RemoteMessage
import com.zallavo.data.messaging.ZallavoFirebaseMessagingService
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import jobs.Steps.top
import jobs.Steps.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Push: the app's messaging service sends a new token to the backend, shows an incoming message as a notification, and its tap opens the app. */
@RunWith(AppTestRunner::class)
class PushJobTest {
    companion object { @JvmStatic @BeforeClass fun startBackend() { Steps.startBackend() } }

    @Test
    fun newTokenIsRegisteredAndAMessageShowsItsNotification() {
        val a = Steps.start()
        val wallet = Steps.signUp(a, "15170700001", "push@mail.example")
        Steps.toDashboard(a)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // create() runs the service's onCreate, so it is ready for the calls below.
        val service = Robolectric.buildService(ZallavoFirebaseMessagingService::class.java).create().get()
        // Firebase calls the service on its own worker thread.
        thread { service.onNewToken("fcm-token-7000001") }.join()
        // fcmTokens is compared as a set, so the wallet must hold this one token and no other.
        assertEquals(setOf("fcm-token-7000001"), wallet.fcmTokens)
        // A data-only message: title and body travel in the data map, and the notification checked
        // below carries them.
        val message = RemoteMessage.Builder("1234567890@fcm.googleapis.com")
            .setData(mapOf("title" to "Money arrived", "body" to "You received 25.00 EUR")).build()
        thread { service.onMessageReceived(message) }.join()
        // Read right after join with no wait, so the notification must already be posted when
        // onMessageReceived returns.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // The title is read with getString, so it must be stored in the extras as a String.
        assertEquals("Money arrived", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("You received 25.00 EUR", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The tap opens the app, which asks for the passcode.
        posted.contentIntent.send()
        // nextStartedActivity takes the intent the shadow application recorded when the pending
        // intent fired.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // setup() takes the activity through create, start and resume with the tapped intent, as a
        // fresh launch would.
        val b = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        waitFor(b) { top(it) is UnlockFragment }
    }
}
