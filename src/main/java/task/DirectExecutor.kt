package task

import java.util.concurrent.Executor

/**
 * Runs every command on the calling thread.
 */
internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        // No thread hop: the command finishes before execute returns.
        command.run()
    }
}
