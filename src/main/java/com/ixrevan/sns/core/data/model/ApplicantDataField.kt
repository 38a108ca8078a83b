/*
 * Models the fields an applicant form asks for: either a known FieldName, or a custom field with
 * its own display name. Each field is marked required or not, carries Gson names and supports
 * Parcelable. Field sorts itself into address, special or plain groups, while CustomField has no
 * such grouping.
 */
package com.ixrevan.sns.core.data.model

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

internal sealed class ApplicantDataField {

    internal data class Field(
        @SerializedName("name")
        val name: FieldName,
        @SerializedName("required")
        val isRequired: Boolean
    ) : ApplicantDataField(), Parcelable {

        /**
         * True for the eight address-part names below, and false for any other FieldName.
         */
        fun isAddressField(): Boolean {
            return when(name) {
                FieldName.country,
                FieldName.street,
                FieldName.subStreet,
                FieldName.buildingNumber,
                FieldName.flatNumber,
                FieldName.town,
                FieldName.state,
                FieldName.postCode -> true
                else -> false
            }
        }

        fun isSpecialField() = name.value.isSpecialField()

        /**
         * Plain fields are those outside both groups, so a field in either group is not plain.
         */
        fun isPlainField() = !isSpecialField() && !isAddressField()

        /**
         * The enum constant's name is written rather than name.value. valueOf throws
         * IllegalArgumentException if the name read back is not a FieldName constant.
         */
        private constructor(parcel: Parcel) : this(
            FieldName.valueOf(parcel.readString()!!),
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name.name)
            parcel.writeInt(if (isRequired) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Field> {
            override fun createFromParcel(parcel: Parcel): Field {
                return Field(parcel)
            }

            override fun newArray(size: Int): Array<Field?> {
                return arrayOfNulls(size)
            }
        }

    }

    internal data class CustomField(
        @SerializedName("name")
        val name: String,
        @SerializedName("displayName")
        val displayName: String,
        @SerializedName("required")
        val isRequired: Boolean
    ) : ApplicantDataField(), Parcelable {

        /**
         * Reads name, displayName and the required flag in the order writeToParcel writes them.
         * Both strings must be non-null, or !! throws.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(displayName)
            parcel.writeInt(if (isRequired) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CustomField> {
            override fun createFromParcel(parcel: Parcel): CustomField {
                return CustomField(parcel)
            }

            override fun newArray(size: Int): Array<CustomField?> {
                return arrayOfNulls(size)
            }
        }

    }

}
