package app.optional

import app.container.Container

/**
 * Declares no members of its own beyond those of Container.
 */
interface OptionalValue<T> : Container<T>
