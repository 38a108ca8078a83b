package app.dorranex

interface NamedToggleValue<T> : ToggleUpdater<T> {
    /**
     * The name alone decides which slot ReadOnlyDorraNexList.withValue replaces.
     */
    val name: DorraNexName
    val value: T
}
