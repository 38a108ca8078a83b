package com.ixrevan.sns.core.data.model

/** The kind of verification flow a config belongs to; stored by name (AppConfig reads it with valueOf). */
enum class FlowType {
    Standalone,
    Actions
}
