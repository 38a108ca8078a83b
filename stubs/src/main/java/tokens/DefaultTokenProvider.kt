// Stand-in (stubs/): the identity-verification SDK's default access-token provider is not served by
// the registry. The app only constructs it and hands it to VerificationSdk.Builder.withAccessToken.
package tokens

/** The SDK's provider of a fresh access token; the default one has nothing to refresh with. */
class DefaultTokenProvider
