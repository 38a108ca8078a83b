/*
 * Decides whether a verification needs refreshing by testing its refresh status against a fixed
 * set.
 */
package verification

/**
 * Only EXPIRED and REQUIRED count, so NOT_REQUIRED and UNKNOWN both yield false.
 */
private val requiredRefreshStatuses = setOf(RefreshStatus.EXPIRED, RefreshStatus.REQUIRED)

fun isRefreshStatusRequired(refreshStatus: RefreshStatus): Boolean {
    return requiredRefreshStatuses.contains(refreshStatus)
}

/**
 * Reads the nested refresh status; a default-constructed VerificationStatus carries UNKNOWN there,
 * so the result is false.
 */
fun isRefreshRequired(verificationStatus: VerificationStatus): Boolean {
    return isRefreshStatusRequired(verificationStatus.verificationRefresh.status)
}
