/*
 * Gson type token that loadStoredPeriod uses to read JSON into AutoLockPeriod.
 */
package app.autolock2

import autolock.AutoLockPeriod
import com.google.gson.reflect.TypeToken

class StoredPeriodTypeToken : TypeToken<AutoLockPeriod>()
