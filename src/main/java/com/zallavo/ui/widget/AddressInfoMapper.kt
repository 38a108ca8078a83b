/*
 * Converts the address widget's State to its Parcelable form and back by copying subtitle, title
 * and isLoading one to one.
 */
package com.zallavo.ui.widget

fun AddressInfo.State.toParcelable(): AddressInfo.StateParcelable {
    return AddressInfo.StateParcelable(
        subtitle = subtitle,
        title = title,
        isLoading = isLoading
    )
}

fun AddressInfo.StateParcelable.toState(): AddressInfo.State {
    return AddressInfo.State(
        subtitle = subtitle,
        title = title,
        isLoading = isLoading
    )
}
