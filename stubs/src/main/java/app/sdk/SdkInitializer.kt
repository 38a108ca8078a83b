// Stand-in (stubs/): the support-chat SDK's initializer type is not served by the registry.
package app.sdk

/** What a [SdkInitializerFactory] builds: the chat SDK's set-up for one integration. */
interface SdkInitializer
