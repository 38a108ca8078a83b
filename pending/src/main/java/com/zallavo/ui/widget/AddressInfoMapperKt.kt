package com.zallavo.ui.widget

/**
 * Each field goes to the slot toState reads back, so a round trip restores the state.
 */
fun AddressInfo.State.toParcelable(): AddressInfo.StateParcelable {
    return AddressInfo.StateParcelable(
        uri = subtitle,
        title = title,
        isEnabled = isLoading
    )
}

fun AddressInfo.StateParcelable.toState(): AddressInfo.State {
    return AddressInfo.State(
        subtitle = uri,
        title = title,
        isLoading = isEnabled
    )
}
