package app.image.mapper

import app.request.Options
import bz0.v

internal class HttpUrlMapper : Mapper<v, String> {

    /**
     * Never returns null, so this mapper accepts every input.
     */
    override fun map(data: v, options: Options): String {
        return data.toString()
    }
}
