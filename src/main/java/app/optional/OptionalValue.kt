package app.optional

import javax.inject.Provider

/**
 * Declares no members of its own beyond those of Provider.
 */
interface OptionalValue<T> : Provider<T>
