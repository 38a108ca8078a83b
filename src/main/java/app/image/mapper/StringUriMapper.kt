/*
 * Parses any String into a Uri and never returns null, so it accepts every string.
 */
package app.image.mapper

import android.net.Uri
import androidx.core.net.toUri
import coil.request.Options

internal class StringUriMapper : Mapper<String, Uri> {

    override fun map(data: String, options: Options): Uri {
        return data.toUri()
    }
}
