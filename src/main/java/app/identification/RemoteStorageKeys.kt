/*
 * Pairs a remote token id with a remote store id.
 */
package app.identification

data class RemoteStorageKeys(val remoteTokenId: String, val remoteStoreId: String) {
    /**
     * True only when both ids are non-empty.
     */
    val isComplete: Boolean
        get() = remoteTokenId.isNotEmpty() && remoteStoreId.isNotEmpty()
}
