// Stand-in (stubs/): the support-chat SDK's errors are not served by the registry. Only the
// members the app calls.
package sdkerror

/** Why the chat SDK could not start. */
sealed class SdkError(override val message: String) : Throwable(message) {
    /** No SDK implementation is present in this build. */
    object SdkErrorMissing : SdkError("The support chat SDK is missing from this build.")

    /** The SDK failed for a reason it cannot tell. */
    object SdkErrorUnknown : SdkError("The support chat SDK failed for an unknown reason.")
}
