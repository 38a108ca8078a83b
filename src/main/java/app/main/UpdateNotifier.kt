/*
 * Decides shortly after an activity call whether to offer an app update. It reads the feature
 * toggles when the delayed task runs and skips entirely while an update is shown as in progress.
 */
package app.main

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import app.flow3.UpdateIntent
import app.toggles.ToggleSource
import com.zallavo.presentation.activities.main.MainActivity
import org.koin.android.ext.android.getKoinScope

class UpdateNotifier : UpdateListener {

    private var visible: Boolean = false
    private val handler = Handler(Looper.getMainLooper())

    override fun setInProgress(inProgress: Boolean) {
        visible = inProgress
    }

    fun scheduleNotice(activity: MainActivity) {
        val toggles = activity.getKoinScope().get<ToggleSource>().toggles
        val preferences = activity.getKoinScope().get<SharedPreferences>()
        // The toggles are read inside the delayed task, so their values at run time decide the
        // outcome.
        handler.postDelayed({
            if (visible) return@postDelayed
            when {
                // A forced update takes precedence; the warning is checked only when updateNow is
                // off.
                toggles.updateNow().value -> {
                    activity.submitUpdate(UpdateIntent(31, 2140))
                }
                toggles.updateNowWarning().value -> {
                    // The target version is the stored value plus one: a stored 2150 yields 2151,
                    // and a missing key yields 2140.
                    activity.submitUpdate(UpdateIntent(15, preferences.getInt("latest_notified_version", 2139) + 1))
                }
            }
        }, 100L)
    }
}
