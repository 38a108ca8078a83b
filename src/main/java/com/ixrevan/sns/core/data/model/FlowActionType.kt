package com.ixrevan.sns.core.data.model

/** The action an action flow runs; stored by name (AppConfig reads it with valueOf). */
enum class FlowActionType {
    None,
    PhoneVerification,
    EmailVerification
}
