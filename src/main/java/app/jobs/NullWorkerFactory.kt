/*
 * A WorkerFactory that makes no worker: createWorker returns null for every class name and set of
 * parameters.
 */
package app.jobs

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

object NullWorkerFactory: WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
        return null
    }
}
