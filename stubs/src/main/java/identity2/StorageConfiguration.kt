// Stand-in (stubs/): the analytics SDK's identity-storage configuration, as the app's copy of
// that SDK's storage factory names it (the served SDK, not among the build's libraries, has no class of that name).
package identity2

/**
 * What an identity storage is created from.
 */
class StorageConfiguration
