// Stand-in (stubs/): the analytics SDK's identity-storage configuration (its internals, not served),
// as the app's copy of its storage factory names it.
package identity2

/**
 * What an identity storage is created from.
 */
class StorageConfiguration
