/*
 * Pairs a refresh status with an optional date string; VerificationRefresh() gives UNKNOWN status
 * and a null date.
 */
package verification

data class VerificationRefresh(
        val status: RefreshStatus = RefreshStatus.UNKNOWN,
        val date: String? = null
)
