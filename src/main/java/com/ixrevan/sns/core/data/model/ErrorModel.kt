package com.ixrevan.sns.core.data.model

/** The error an error screen shows: an item with the error's cause, when known. */
sealed class ErrorModel {

    class Item(val cause: Throwable?) : ErrorModel()
}
