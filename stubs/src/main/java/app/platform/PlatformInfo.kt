// Stand-in (stubs/): the support-chat SDK's platform description is not served by the registry.
package app.platform

/** The device platform the SDK reports; the app only passes it on. */
object PlatformInfo
