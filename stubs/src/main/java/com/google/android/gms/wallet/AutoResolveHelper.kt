package com.google.android.gms.wallet

/** Stand-in for Google Pay's AutoResolveHelper: the result code of a failed payment sheet. */
object AutoResolveHelper {
    const val RESULT_ERROR: Int = 1
}
