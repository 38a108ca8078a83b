/*
 * Supplies what the conversations-list screen needs: a view-model factory built from the caller's
 * settings, theme, connection, activity, dispatchers, repository and flags, plus the locale, the
 * clock format and two dispatchers. Each method keeps no state and only reads or forwards its
 * arguments, so the calls can come in any order.
 */
package messaging.conversationslist.di

import android.text.format.DateFormat
import androidx.appcompat.app.AppCompatActivity
import app.chat.items.ThemeColors
import app.connection.LorlaVex
import app.conversationslist.ConversationsListViewModelFactory
import app.conversationslist2.ConversationsListRepository
import app.featureflags.FeatureFlags
import app.messaging.MessagingSettings
import concurrency.Dispatcher
import java.util.Locale
import core.CoroutineDispatchers
import core.FaceDetector2

internal class ConversationsListProvider {

    /**
     * Every parameter is passed through by name unchanged, but imageLoader is always the
     * FaceDetector2 object, so callers cannot supply another.
     */
    fun createViewModel(
        messagingSettings: MessagingSettings,
        colorTheme: ThemeColors,
        lorlaVex: LorlaVex,
        activity: AppCompatActivity,
        dispatchers: CoroutineDispatchers,
        repository: ConversationsListRepository,
        featureFlagManager: FeatureFlags,
    ) = ConversationsListViewModelFactory(
        messagingSettings = messagingSettings,
        colorTheme = colorTheme,
        lorlaVex = lorlaVex,
        activity = activity,
        dispatchers = dispatchers,
        repository = repository,
        imageLoader = FaceDetector2,
        featureFlagManager = featureFlagManager
    )

    /**
     * The default is read on every call, so a locale change is seen by the next call.
     */
    fun getLocale(): Locale = Locale.getDefault()

    fun provideTimeFormat(activity: AppCompatActivity): Boolean {
        // True when the device is set to a 24-hour clock, false for 12-hour.
        return DateFormat.is24HourFormat(activity)
    }

    fun provideMainDispatcher(dispatchers: CoroutineDispatchers): Dispatcher {
        // Only the main dispatcher is taken from the given set.
        return dispatchers.main()
    }

    fun provideIoDispatcher(dispatchers: CoroutineDispatchers): Dispatcher {
        return dispatchers.io()
    }
}
