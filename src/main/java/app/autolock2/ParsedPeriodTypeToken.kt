/*
 * Gson type token that parsePeriod uses to read JSON into AutoLockPeriod.
 */
package app.autolock2

import autolock.AutoLockPeriod
import com.google.gson.reflect.TypeToken

class ParsedPeriodTypeToken : TypeToken<AutoLockPeriod>()
