package app.messaging2

import android.content.Context
import app.messaging.client.MessagingClient
import app.messaging.error.SdkError
import app.messaging.sdk.MessagingFactory
import app.messaging.sdk.SdkInitializer
import app.screens.ScreenState
import app.theme.colors.ThemeComponentFactory
import callback.CallbackResult
import callback.Credentials
import callback.Sdk

/**
 * Small helper that allows downstream code to fetch the messaging client contained in
 * the ready state. The SDK stores the client as an initializer so we perform a safe
 * cast before returning the strongly typed instance to callers.
 */
fun Sdk.Ready.getMessagingClient(): MessagingClient? = sdk.initializer as? MessagingClient

/**
 * Authenticates against the SDK using the client id of [credentials]. The method delegates to the
 * underlying [authenticate] helper and wraps any error in [SdkError.Unknown]. When the
 * authentication succeeds the initializer of the resulting SDK is returned.
 */
suspend fun Sdk.Ready.login(
        context: Context,
        credentials: Credentials,
        messagingFactory: MessagingFactory = ThemeComponentFactory()
    ): CallbackResult<SdkInitializer, Throwable> =
  when(val result = authenticate(context, credentials.clientId, messagingFactory)) {
      is CallbackResult.Failure -> CallbackResult.Failure(SdkError.Unknown(result.error))
      is CallbackResult.Success -> CallbackResult.Success(result.value.initializer)
  }

/**
 * Null when the initializer is not a MessagingClient, or when its metadata is null.
 */
val Sdk.Ready.clientMetadata: ScreenState?
    get() = getMessagingClient()?.metadata
