/*
 * Lists refresh states; isRefreshStatusRequired treats only EXPIRED and REQUIRED as needing a
 * refresh.
 */
package verification

enum class RefreshStatus {
    NOT_REQUIRED,
    REQUIRED,
    EXPIRED,
    UNKNOWN
}
