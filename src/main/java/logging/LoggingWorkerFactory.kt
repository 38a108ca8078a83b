/*
 * Gives WorkManager an UploadWorker wired to LoggingManager's database and remote stores.
 */
package logging

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zallavo.logging.work.UploadWorker
import androidx.work.WorkerFactory

internal class LoggingWorkerFactory: WorkerFactory() {

    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        return when {
            // Fetching the stores triggers their lazy creation, so LoggingManager.init must have
            // run; for other class names, null lets WorkManager fall back to its default factory.
            workerClassName == UploadWorker::class.java.name -> UploadWorker(appContext, workerParameters, LoggingManager.getDbStore(), LoggingManager.getRemoteStore())
            else -> null
        }
    }
}
