package app.metrics.recording

/** Runs the recording work off the reporting thread. */
typealias TaskExecutor = java.util.concurrent.Executor
