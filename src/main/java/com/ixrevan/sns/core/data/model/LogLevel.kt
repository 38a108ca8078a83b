package com.ixrevan.sns.core.data.model

/** The level of an SDK log report; value is the log service's path segment for it. */
enum class LogLevel(val value: String) {
    Error("error"),
    Warning("warning"),
    Info("info")
}
