/*
 * Reads the external_id claim from a JWT's payload into Unified, wrapping any thrown exception in
 * Result2.Failure.
 */
package zendesk.lorlavex.android.internal.user

import app.connection.Result2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import okio.ByteString.Companion.decodeBase64

internal sealed class Jwt {
  abstract val externalId: String

  class a_2(private val moshi: Moshi = Moshi.Builder().build()) {
    fun a(jwt: String): Result2<Jwt> {
      // A token without a dot, such as "abc", splits into one part, so index 1 throws and the
      // result is Failure.
      return try {
        // The payload is the second, Base64-encoded part of the token
        val payload = jwt.split('.')[1]
        val bytes = payload.decodeBase64()
        val payloadString = bytes?.string(Charsets.UTF_8) ?: ""
        // A JSON null payload makes the cast throw, which also gives Failure.
        Result2.Success(
          moshi.adapter(Unified::class.java)
            .fromJson(payloadString)
            as Unified
        )
      } catch (e: Exception) {
        Result2.Failure(e)
      }
    }
  }

  @JsonClass(generateAdapter = true)
  class Unified(@Json(name = "external_id") override val externalId: String) : Jwt()
}
