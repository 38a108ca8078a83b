package com.ixrevan.sns.core.widget

/** What a document's or the applicant's status icon shows. */
enum class StatusIconState {
    INIT,
    PENDING,
    APPROVED,
    REJECTED
}
