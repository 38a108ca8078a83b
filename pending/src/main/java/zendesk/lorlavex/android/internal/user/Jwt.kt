package zendesk.lorlavex.android.internal.user

import app.connection.Result2
import or0.g_2
import or0.i_2
import or0.s_2
import sz0.f_2

internal sealed class Jwt {
  abstract val externalId: String

  class a_2(private val moshi: s_2 = s_2.b_2().d()) {
    fun a(jwt: String): Result2<Jwt> {
      // A token with no '.' throws on the index. That exception and any parse failure are returned
      // as ConversationResultError, never thrown.
      return try {
        // The payload is the second, Base64-encoded part of the token
        val payload = jwt.split('.')[1]
        val bytes = f_2.d.a(payload)
        val payloadString = bytes?.I(Charsets.b) ?: ""
        Result2.Success(
          moshi.c(Unified::class.java)
            .b(payloadString)
            as Unified
        )
      } catch (e: Exception) {
        Result2.ConversationResultError(e)
      }
    }
  }

  @i_2(generateAdapter = true)
  class Unified(@g_2(name = "external_id") override val externalId: String) : Jwt()
}
