package app.solsavel

import or0.s_2
import sz0.f_2
import zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageResponse
import java.io.IOException

/**
 * Parses Zendesk JWT tokens to extract trigger args
 */
class ProactiveMessageParser(private val moshi: s_2) {

    /**
     * Takes the second dot-separated part; a token with no dot throws IndexOutOfBoundsException,
     * not IOException. An undecodable body becomes empty text.
     */
    @Throws(IOException::class)
    fun parse(jwt: String): ProactiveMessageResponse? {
        // split token
        val (_, body) = jwt.split('.')
        // decode JWT payload to text
        val bodyText = f_2.d.a(body)?.I(Charsets.b).orEmpty()
        // parse it to trigger arguments
        return moshi.c(ProactiveMessageResponse::class.java).b(bodyText)
    }
}
