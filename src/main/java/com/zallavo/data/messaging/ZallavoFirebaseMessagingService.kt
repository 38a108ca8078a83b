/*
 * Handles Firebase Cloud Messaging callbacks: a new token is registered with the messaging
 * repository, and an incoming message goes to one handler. A Zendesk messaging payload is shown or
 * dropped first; otherwise a data payload flagged as CleverTap's is rendered by CleverTap;
 * anything else is converted by the repository and shown by the notifier. Dependencies come lazily
 * from the Koin scope, and onCreate creates the notification channel before any message is
 * handled. Errors in either callback are logged and swallowed.
 */
package com.zallavo.data.messaging

import android.os.Bundle
import com.clevertap.android.sdk.CleverTapAPI
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import messaging.MessagingSystem
import messaging.Message
import org.koin.android.ext.android.getKoinScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import zendesk.messaging.android.push.PushResponsibility
import zendesk.messaging.android.push.PushNotifications
import messaging.MessagingRepository
import app.notification2.NotificationHelper as Notifier

internal class ZallavoFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Synchronized lazy lookup, so whichever callback thread first touches it resolves the
     * repository only once.
     */
    private val registrar: MessagingRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<MessagingRepository>()
    }

    private val notifier: Notifier by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<Notifier>()
    }

    private val logger: Logger = LoggerFactory.getLogger(toString())

    override fun onCreate() {
        super.onCreate()

        notifier.createChannel()
    }

    override fun onNewToken(token: String) {
        // blockingAwait holds this callback until the token is stored; a failure is thrown and
        // logged below.
        try {
            registrar
                .setToken(MessagingSystem.FIREBASE, token)
                .blockingAwait()
        } catch (error: Throwable) {
            logger.error(error.stackTraceToString())
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        try {
            // Zendesk messaging payloads end processing here, whether they are shown or not.
            if (displayIfMessaging(message)) return
            if (message.data.isNotEmpty()) {
                // CleverTap's API reads a Bundle, so the string data map is copied into one.
                val bundle = Bundle()
                for (entry in message.data.entries) {
                    bundle.putString(entry.key, entry.value)
                }
                if (CleverTapAPI.getNotificationInfo(bundle).fromCleverTap) {
                    CleverTapAPI.createNotification(applicationContext, bundle)
                    return
                }
                // Data payloads not from CleverTap and messages with an empty data map both end up
                // in reportToNotifier.
                reportToNotifier(message)
                return
            }
            reportToNotifier(message)
        } catch (error: Throwable) {
            logger.error(error.stackTraceToString())
        }
    }

    /**
     * Handles payloads that belong to the messaging pipeline and shows them
     * through [PushNotifications] when required.
     *
     * @return `true` when the payload belongs to the messaging pipeline, so normal handling is skipped; `false` to let normal handling proceed.
     */
    private fun displayIfMessaging(message: RemoteMessage): Boolean {
        // The when covers the three responsibility values it names, each of which returns.
        when (PushNotifications.shouldBeDisplayed(message.data)) {
            PushResponsibility.MESSAGING_SHOULD_DISPLAY -> {
                PushNotifications.displayNotification(this, message.data)
                return true
            }

            PushResponsibility.MESSAGING_SHOULD_NOT_DISPLAY -> {
                // Messaging payload that must not be shown: drop it quietly.
                return true
            }

            PushResponsibility.NOT_FROM_MESSAGING -> return false
        }
    }

    private fun reportToNotifier(message: RemoteMessage) {
        // blockingGet waits for the repository's conversion; its errors surface in
        // onMessageReceived's catch.
        val notification: Message = registrar
            .sendMessage(MessagingSystem.FIREBASE, message)
            .blockingGet()

        notifier.showNotification(notification)
    }
}
