package app.optional

import javax.inject.Provider as Container

/**
 * Declares no members of its own beyond those of Container.
 */
interface OptionalValue<T> : Container<T>
