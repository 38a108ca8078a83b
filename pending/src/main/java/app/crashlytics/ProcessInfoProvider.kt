/*
 * Builds the process detail records attached to crash session reports, either from given values or
 * from the processes the system lists as running for this app's uid. getCurrentProcess looks up
 * the calling pid in that list. When the pid isn't listed, or the activity service can't be
 * obtained, it builds a record from the platform's process name instead. That fallback record has
 * importance 0 and the default-process flag false.
 */
package app.crashlytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.reports.SessionEvents
import app.reports.SessionEvents.Session.SessionEvent.AppData.ProcessDetails

object ProcessInfoProvider {

    /**
     * Delegates to buildProcessInfo, so the default-process flag is always false here.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int,
    ): SessionEvents.Session.SessionEvent.AppData.ProcessDetails {
        return buildProcessInfo(processName, pid, importance)
    }

    /**
     * JvmOverloads lets Java callers omit trailing arguments; omitted ones become pid 0,
     * importance 0 and not default.
     */
    @JvmOverloads
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): SessionEvents.Session.SessionEvent.AppData.ProcessDetails {
        return ProcessDetails.builder()
            .processName(processName)
            .pid(pid)
            .importance(importance)
            .defaultProcess(isDefaultProcess)
            .build()
    }

    fun getAppProcesses(context: Context): List<ProcessDetails> {
        val uid = context.applicationInfo.uid
        val processName = context.applicationInfo.processName
        // The safe cast means a missing or unexpected service yields an empty list, so no
        // processes are returned.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val runningProcesses = manager?.runningAppProcesses ?: emptyList()

        // Keeps only entries with this app's uid. An entry is marked default when its name equals
        // the application's declared process name.
        return runningProcesses
            .filterNotNull()
            .filter { it.uid == uid }
            .map { process ->
                ProcessDetails.builder()
                    .processName(process.processName)
                    .pid(process.pid)
                    .importance(process.importance)
                    .defaultProcess(process.processName == processName)
                    .build()
            }
    }

    fun getCurrentProcess(context: Context): ProcessDetails {
        val myPid = Process.myPid()

        // The fallback record covers a pid absent from the list. For example, an empty list with
        // pid 4120 gives a record with pid 4120 and the name from getCurrentProcessName.
        return getAppProcesses(context)
            .find { it.pid == myPid } ?: buildProcessInfo(getCurrentProcessName(), myPid)
    }

    /**
     * API 33 and above ask Process directly. API 28 to 32 use Application.getProcessName, and a
     * null result becomes an empty string. Older levels also get an empty string.
     */
    private fun getCurrentProcessName(): String {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                Process.myProcessName()
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                Application.getProcessName() ?: ""
            }

            else -> {
                ""
            }
        }
    }
}
