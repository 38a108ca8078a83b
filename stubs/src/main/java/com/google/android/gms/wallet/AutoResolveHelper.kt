// Stand-in (stubs/): play-services-wallet is not served by Maven Central. Only the members the app
// calls.
package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

/** Reads the outcome of a Google Pay sheet from its result intent. */
object AutoResolveHelper {
    /** Result code of a sheet that ended with an error; its Status is in the result intent. */
    const val RESULT_ERROR = 1

    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun getStatusFromIntent(data: Intent?): Status? =
        @Suppress("DEPRECATION") data?.getParcelableExtra(EXTRA_STATUS)
}
