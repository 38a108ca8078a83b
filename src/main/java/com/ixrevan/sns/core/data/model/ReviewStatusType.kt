package com.ixrevan.sns.core.data.model

import com.google.gson.annotations.SerializedName

/** The applicant's review status as the server sends it. */
enum class ReviewStatusType {
    @SerializedName("init") Init,
    @SerializedName("pending") Pending,
    @SerializedName("prechecked") Prechecked,
    @SerializedName("queued") Queued,
    @SerializedName("completed") Completed,
    @SerializedName("onHold") OnHold
}
