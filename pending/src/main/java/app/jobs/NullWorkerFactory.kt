package app.jobs

object NullWorkerFactory: WorkerFactory() {
    /**
     * Returns null for every class name, so no worker is created.
     */
    override fun createWorker(className: String): Nothing? {
        return null
    }
}
