package app.solsavel

import com.squareup.moshi.Moshi
import okio.ByteString.Companion.decodeBase64
import zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageResponse
import java.io.IOException

/**
 * Parses Zendesk JWT tokens to extract trigger args
 */
class ProactiveMessageParser(private val moshi: Moshi) {

    /**
     * Takes the second dot-separated part; a token with no dot throws IndexOutOfBoundsException,
     * not IOException. An undecodable body becomes empty text.
     */
    @Throws(IOException::class)
    fun parse(jwt: String): ProactiveMessageResponse? {
        // split token
        val (_, body) = jwt.split('.')
        // decode JWT payload to text
        val bodyText = body.decodeBase64()?.string(Charsets.UTF_8).orEmpty()
        // parse it to trigger arguments
        return moshi.adapter(ProactiveMessageResponse::class.java).fromJson(bodyText)
    }
}
