/*
 * Treats a parsing exception as recoverable when its code is missing variable, invalid value or
 * type mismatch.
 */
package app.eventnames

import com.yandex.div.json.ParsingException
import parsing.ParsingErrorCode

fun ParsingException.isRecoverable(): Boolean {
    return isRecoverableCode()
}

private fun ParsingException.isRecoverableCode(): Boolean {
    return b() == ParsingErrorCode.MISSING_VARIABLE
            || b() == ParsingErrorCode.INVALID_VALUE
            || b() == ParsingErrorCode.TYPE_MISMATCH
}
