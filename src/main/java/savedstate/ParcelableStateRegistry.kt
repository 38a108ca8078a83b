/*
 * Lets Parcelable state providers register by class, supplying state on save and receiving it,
 * possibly null, on restore.
 */
package savedstate

import android.os.Parcelable

internal interface ParcelableStateRegistry {
    interface ParcelableStateProvider<T : Parcelable> {
        fun provideState(): T
        fun restoreState(parcel: Parcelable?)
    }

    fun <T : Parcelable> registerProvider(
        clazz: Class<T>,
        provider: ParcelableStateProvider<T>
    )
}
