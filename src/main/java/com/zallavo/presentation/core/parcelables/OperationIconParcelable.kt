/*
 * Wraps each Avatar variant in a Parcelable subclass so an icon can be put into a Parcel and
 * rebuilt later. The companion's fromIcon picks the subclass that matches the Avatar. Each
 * subclass writes its own fields and then its background, and its Creator reads them back in that
 * same order. toIcon then turns the result into an Avatar again. Neither when expression has an
 * else branch, so a new variant compiles only once it has a subclass, a Creator and a branch in
 * both directions.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.Avatar

sealed class OperationIconParcelable : Parcelable {

    companion object OperationIconFactory {
        /**
         * Every branch converts the background with BackgroundParcelable.fromDomain and copies the
         * other fields unchanged, which are the same fields toIcon hands back. For example, a
         * CapitalLetter with letter 'A' and tint 7 comes back from toIcon as a CapitalLetter with
         * 'A' and 7.
         */
        fun fromIcon(icon: Avatar): OperationIconParcelable = when (icon) {
            is Avatar.CapitalLetter -> CapitalLetter(
                icon.letter,
                icon.tint,
                BackgroundParcelable.fromDomain(icon.background)
            )
            is Avatar.Downloadable -> Downloadable(
                icon.url,
                BackgroundParcelable.fromDomain(icon.background)
            )
            is Avatar.CategoryIcon -> CategoryIcon(
                icon.resId,
                BackgroundParcelable.fromDomain(icon.background)
            )
            is Avatar.Initials -> Initials(
                icon.initials,
                BackgroundParcelable.fromDomain(icon.background)
            )
            is Avatar.Internal -> Internal(
                icon.resId,
                icon.tint,
                BackgroundParcelable.fromDomain(icon.background)
            )
            is Avatar.ByProvider -> ByProvider(
                icon.resId,
                BackgroundParcelable.fromDomain(icon.background)
            )
        }
    }

    data class CapitalLetter(
        val letter: Char,
        val tint: Int,
        val background: BackgroundParcelable
    ) : OperationIconParcelable() {
        /**
         * Returns 0 because nothing written here is a file descriptor, and every subclass uses the
         * same value.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The Char goes in as its numeric code and the Creator turns it back with toChar, so
            // 'A' is written as 65 and read back as 'A'.
            dest.writeInt(letter.code)
            dest.writeInt(tint)
            // The background is written last, and createFromParcel reads letter, tint and
            // background in this same order. Changing the order on only one side shifts every
            // later read onto the wrong field.
            dest.writeParcelable(background, flags)
        }

        class CapitalLetterCreator : Parcelable.Creator<CapitalLetter> {
            override fun createFromParcel(parcel: Parcel) = CapitalLetter(
                parcel.readInt().toChar(),
                parcel.readInt(),
                parcel.readParcelable(CapitalLetter::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<CapitalLetter?> = arrayOfNulls(size)
        }

        /**
         * Android looks up a static field named CREATOR to rebuild the object. Naming the
         * companion CREATOR makes Kotlin emit that field, and the companion delegates both methods
         * to a CapitalLetterCreator.
         */
        companion object CREATOR : Parcelable.Creator<CapitalLetter> by CapitalLetterCreator()
    }

    data class Downloadable(
        val url: String,
        val background: BackgroundParcelable,
    ) : OperationIconParcelable() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            dest.writeParcelable(background, flags)
        }

        class DownloadableCreator : Parcelable.Creator<Downloadable> {
            override fun createFromParcel(parcel: Parcel) = Downloadable(
                parcel.readString()!!,
                parcel.readParcelable(Downloadable::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<Downloadable?> = arrayOfNulls(size)
        }

        companion object CREATOR : Parcelable.Creator<Downloadable> by DownloadableCreator()
    }

    data class CategoryIcon(
        val resId: Int,
        val background: BackgroundParcelable
    ) : OperationIconParcelable() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeParcelable(background, flags)
        }

        class CategoryIconCreator : Parcelable.Creator<CategoryIcon> {
            override fun createFromParcel(parcel: Parcel) = CategoryIcon(
                parcel.readInt(),
                parcel.readParcelable(CategoryIcon::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<CategoryIcon?> = arrayOfNulls(size)
        }

        companion object CREATOR : Parcelable.Creator<CategoryIcon> by CategoryIconCreator()
    }

    data class Initials(
        val initials: String,
        val background: BackgroundParcelable
    ) : OperationIconParcelable() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(initials)
            dest.writeParcelable(background, flags)
        }

        class InitialsCreator : Parcelable.Creator<Initials> {
            override fun createFromParcel(parcel: Parcel) = Initials(
                parcel.readString()!!,
                parcel.readParcelable(Initials::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<Initials?> = arrayOfNulls(size)
        }

        companion object CREATOR : Parcelable.Creator<Initials> by InitialsCreator()
    }

    data class Internal(
        val resId: Int,
        val tint: Int,
        val background: BackgroundParcelable
    ) : OperationIconParcelable() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            // resId is written before tint, and InternalCreator reads them in the same order. Both
            // are Ints, so swapping the order on one side would not fail but would silently
            // exchange the two values.
            dest.writeInt(tint)
            dest.writeParcelable(background, flags)
        }

        class InternalCreator : Parcelable.Creator<Internal> {
            override fun createFromParcel(parcel: Parcel) = Internal(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable(Internal::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<Internal?> = arrayOfNulls(size)
        }

        companion object CREATOR : Parcelable.Creator<Internal> by InternalCreator()
    }

    data class ByProvider(
        val resId: Int,
        val background: BackgroundParcelable
    ) : OperationIconParcelable() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeParcelable(background, flags)
        }

        class ByProviderCreator : Parcelable.Creator<ByProvider> {
            override fun createFromParcel(parcel: Parcel) = ByProvider(
                parcel.readInt(),
                parcel.readParcelable(ByProvider::class.java.classLoader)!!
            )

            override fun newArray(size: Int): Array<ByProvider?> = arrayOfNulls(size)
        }

        companion object CREATOR : Parcelable.Creator<ByProvider> by ByProviderCreator()
    }

    fun toIcon(): Avatar = when (this) {
        is CapitalLetter -> Avatar.CapitalLetter(letter, tint, background.toDomain())
        is Downloadable -> Avatar.Downloadable(url, background.toDomain())
        is CategoryIcon -> Avatar.CategoryIcon(resId, background.toDomain())
        is Initials -> Avatar.Initials(initials, background.toDomain())
        is Internal -> Avatar.Internal(resId, tint, background.toDomain())
        is ByProvider -> Avatar.ByProvider(resId, background.toDomain())
    }
}
