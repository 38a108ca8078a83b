package safety

/** Runs the block and returns what it gives, or whatever it throws as a failed Result. */
fun <T> runSafely(block: () -> T): Result<T> = runCatching(block)
