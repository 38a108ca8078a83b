/*
 * Two constants that select an out-of-quota policy.
 */
package app.jobs

enum class OutOfQuotaPolicy {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,
    DROP_WORK_REQUEST;
}
