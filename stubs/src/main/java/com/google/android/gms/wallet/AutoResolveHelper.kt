// Stand-in (stubs/): Google Pay (play-services-wallet) is not served by the registry; only what the app calls.
package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

/** Stand-in for Google Pay's AutoResolveHelper: the result code of a failed payment sheet. */
object AutoResolveHelper {
    const val RESULT_ERROR: Int = 1

    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    /** The Status a failed payment sheet put in its result intent, or null if there is none. */
    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? =
        @Suppress("DEPRECATION") data?.getParcelableExtra(EXTRA_STATUS)
}
