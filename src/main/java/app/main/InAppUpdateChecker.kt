/*
 * Asks Play Core for the app's update info on each startUpdateCheck call and turns the answer into
 * either an UpdateIntent submitted to the activity or a started update flow. A flag set through
 * UpdateListener makes a success result be ignored while it is true. Completion and failure are
 * only logged.
 */
package app.main

import app.flow3.UpdateIntent
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.zallavo.presentation.activities.main.MainActivity
import org.slf4j.LoggerFactory

internal class InAppUpdateChecker : UpdateListener {

    private val logger = LoggerFactory.getLogger(toString())

    private var inProgress = false

    override fun setInProgress(inProgress: Boolean) {
        this.inProgress = inProgress
    }

    fun startUpdateCheck(activity: MainActivity) {
        val manager = AppUpdateManagerFactory.create(activity)
        val updateInfoTask = manager.appUpdateInfo
        updateInfoTask.addOnSuccessListener { info ->
            if (isInProgress()) return@addOnSuccessListener

            val result = info.clientVersionStalenessDays()
            logger.info("Success: ${info.updateAvailability()} $result ${info.availableVersionCode()}")
            // Availability 2 submits the staleness days and available version code, 3 starts an
            // update flow through the same manager with this info, and every other value submits
            // UpdateIntent.default.
            when (info.updateAvailability()) {
                2 -> activity.submitUpdate(UpdateIntent(result, info.availableVersionCode()))
                3 -> manager.startUpdateFlowForResult(info, 1, activity, 23)
                else -> activity.submitUpdate(UpdateIntent.default)
            }
        }
        updateInfoTask.addOnCompleteListener { task ->
            logger.info("Completed: $task")
        }
        updateInfoTask.addOnFailureListener { e ->
            logger.warn("Update failed: ", e)
        }
    }

    fun isInProgress(): Boolean = inProgress
}
