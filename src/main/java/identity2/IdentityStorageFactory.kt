/*
 * Creates an identity storage from the given storage configuration.
 */
package identity2

internal interface IdentityStorageFactory {
    fun createStorage(configuration: StorageConfiguration): IdentityStorage
}
