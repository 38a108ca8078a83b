package app.datastate

/** Data that a store keeps under [getKey]. */
interface Keyed<K> {
    fun getKey(): K
}
