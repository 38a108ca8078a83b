/*
 * Wraps payment operation categories as Android Parcelable singletons so a category can travel
 * through a Parcel and come back as the same object. A CategoryStyle value from either
 * OperationCategory or OperationCategory2 goes into fromCategory, which picks one of eighteen
 * objects. On write, the object puts a single int marker into the Parcel. On read, Android finds
 * that object's own CREATOR, which consumes the marker and hands back the existing singleton.
 * toCategory then turns it into an OperationCategory constant, and no mutable state is shared
 * anywhere.
 */
package com.zallavo.presentation.core.parcelables

import android.os.Parcel
import android.os.Parcelable
import app.payments3.CategoryStyle
import app.payments3.OperationCategory
import app.payments3.OperationCategory2 as OperationCategoryVariant

/**
 * Sealed, so the two when expressions below can be checked against the full set of subclasses.
 * Each subclass is a stateless object, so equality between categories is identity and no data
 * needs to be stored per instance.
 */
sealed class OperationCategoryParcelable : Parcelable {
    object Cash : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Cash> = CashCreator
    }

    object Gifts : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Gifts> = GiftsCreator
    }

    object Supermarkets : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Supermarkets> = SupermarketsCreator
    }

    object Restaurants : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Restaurants> = RestaurantsCreator
    }

    object Pharmacy : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Pharmacy> = PharmacyCreator
    }

    object Travel : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Travel> = TravelCreator
    }

    object Car : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Car> = CarCreator
    }

    object FixedCosts : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<FixedCosts> = FixedCostsCreator
    }

    object Housing : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Housing> = HousingCreator
    }

    object Household : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Household> = HouseholdCreator
    }

    object BeautyAndHealth : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<BeautyAndHealth> = BeautyAndHealthCreator
    }

    object Education : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Education> = EducationCreator
    }

    object Entertainment : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Entertainment> = EntertainmentCreator
    }

    object ClothesAndFootwear : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<ClothesAndFootwear> = ClothesAndFootwearCreator
    }

    object Transport : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Transport> = TransportCreator
    }

    object Fastfood : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Fastfood> = FastfoodCreator
    }

    object Finance : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Finance> = FinanceCreator
    }

    /**
     * Like every other object here, Other maps to a real OperationCategory constant and is not a
     * fallback: unknown inputs to fromCategory throw instead of landing here.
     */
    object Other : OperationCategoryParcelable() {
        @JvmField
        val CREATOR: Parcelable.Creator<Other> = OtherCreator
    }

    /**
     * Converts back to the domain model and always yields an OperationCategory constant, never an
     * OperationCategory2 one. A value built from OperationCategory2.Travel therefore comes back as
     * OperationCategory.CategoryTravel.
     */
    fun toCategory(): OperationCategory {
        // No else branch is needed because the when covers every subclass of the sealed class.
        // Adding a new object without a branch here makes the compiler reject the file, which
        // keeps the two mappings in step.
        return when (this) {
            Cash -> OperationCategory.CategoryCash
            Gifts -> OperationCategory.CategoryGifts
            Supermarkets -> OperationCategory.CategorySupermarkets
            Restaurants -> OperationCategory.CategoryRestaurants
            Pharmacy -> OperationCategory.CategoryPharmacy
            Travel -> OperationCategory.CategoryTravel
            Car -> OperationCategory.CategoryCar
            FixedCosts -> OperationCategory.CategoryFixedCosts
            Housing -> OperationCategory.CategoryHousing
            Household -> OperationCategory.CategoryHousehold
            BeautyAndHealth -> OperationCategory.CategoryBeautyAndHealth
            Education -> OperationCategory.CategoryEducation
            Entertainment -> OperationCategory.CategoryEntertainment
            ClothesAndFootwear -> OperationCategory.CategoryClothesAndFootwear
            Transport -> OperationCategory.CategoryTransport
            Fastfood -> OperationCategory.CategoryFastfood
            Finance -> OperationCategory.CategoryFinance
            Other -> OperationCategory.CategoryOther
        }
    }

    /**
     * The companion is named factory, so callers can reach fromCategory either through the class
     * name directly or through that explicit companion name.
     */
    companion object factory {
        /**
         * Accepts the broader CategoryStyle type so values from both category families can be
         * normalised into one parcelable form. For OperationCategory inputs,
         * fromCategory(p.toCategory()) returns p for every object p.
         */
        fun fromCategory(category: CategoryStyle): OperationCategoryParcelable {
            // Branches compare by equality against constants, so the order of the two groups does
            // not matter. Each group lists the same eighteen categories and maps them to the same
            // objects.
            return when (category) {
                OperationCategory.CategoryCash -> Cash
                OperationCategory.CategoryGifts -> Gifts
                OperationCategory.CategorySupermarkets -> Supermarkets
                OperationCategory.CategoryRestaurants -> Restaurants
                OperationCategory.CategoryPharmacy -> Pharmacy
                OperationCategory.CategoryTravel -> Travel
                OperationCategory.CategoryCar -> Car
                OperationCategory.CategoryFixedCosts -> FixedCosts
                OperationCategory.CategoryHousing -> Housing
                OperationCategory.CategoryHousehold -> Household
                OperationCategory.CategoryBeautyAndHealth -> BeautyAndHealth
                OperationCategory.CategoryEducation -> Education
                OperationCategory.CategoryEntertainment -> Entertainment
                OperationCategory.CategoryClothesAndFootwear -> ClothesAndFootwear
                OperationCategory.CategoryTransport -> Transport
                OperationCategory.CategoryFastfood -> Fastfood
                OperationCategory.CategoryFinance -> Finance
                OperationCategory.CategoryOther -> Other

                // This second group accepts OperationCategory2 values and sends each to the same
                // object as its OperationCategory counterpart. For example, FastFood here maps to
                // Fastfood, the same object CategoryFastfood reaches.
                OperationCategoryVariant.BeautyAndHealth -> BeautyAndHealth
                OperationCategoryVariant.Education -> Education
                OperationCategoryVariant.Entertainment -> Entertainment
                OperationCategoryVariant.FastFood -> Fastfood
                OperationCategoryVariant.Finance -> Finance
                OperationCategoryVariant.Transport -> Transport
                OperationCategoryVariant.Car -> Car
                OperationCategoryVariant.Cash -> Cash
                OperationCategoryVariant.ClothesAndFootwear -> ClothesAndFootwear
                OperationCategoryVariant.FixedCosts -> FixedCosts
                OperationCategoryVariant.Gifts -> Gifts
                OperationCategoryVariant.Household -> Household
                OperationCategoryVariant.Housing -> Housing
                OperationCategoryVariant.Other -> Other
                OperationCategoryVariant.Pharmacy -> Pharmacy
                OperationCategoryVariant.Restaurants -> Restaurants
                OperationCategoryVariant.Supermarkets -> Supermarkets
                OperationCategoryVariant.Travel -> Travel

                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Creators return the existing object instead of constructing one. That keeps the singleton
     * property across a Parcel round trip, so == and the when branches still match afterwards.
     */
    object CashCreator : Parcelable.Creator<Cash> {
        override fun createFromParcel(parcel: Parcel) : Cash {
            // Consumes the marker int written by writeToParcel so the Parcel's read position ends
            // where the write position did. The value itself is ignored, so any int, including the
            // 1 always written, yields Cash. If writeToParcel ever writes more, every creator must
            // read the same amount or later reads from the Parcel shift.
            parcel.readInt()
            return Cash
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator requires
         * for typed-array unparcelling. A size of zero gives an empty array.
         */
        override fun newArray(size: Int): Array<Cash?> {
            return arrayOfNulls(size)
        }
    }

    object GiftsCreator : Parcelable.Creator<Gifts> {
        override fun createFromParcel(parcel: Parcel) : Gifts {
            parcel.readInt()
            return Gifts
        }

        override fun newArray(size: Int): Array<Gifts?> {
            return arrayOfNulls(size)
        }
    }

    object SupermarketsCreator : Parcelable.Creator<Supermarkets> {
        override fun createFromParcel(parcel: Parcel) : Supermarkets {
            parcel.readInt()
            return Supermarkets
        }

        override fun newArray(size: Int): Array<Supermarkets?> {
            return arrayOfNulls(size)
        }
    }

    object RestaurantsCreator : Parcelable.Creator<Restaurants> {
        override fun createFromParcel(parcel: Parcel) : Restaurants {
            parcel.readInt()
            return Restaurants
        }

        override fun newArray(size: Int): Array<Restaurants?> {
            return arrayOfNulls(size)
        }
    }

    object PharmacyCreator : Parcelable.Creator<Pharmacy> {
        override fun createFromParcel(parcel: Parcel) : Pharmacy {
            parcel.readInt()
            return Pharmacy
        }

        override fun newArray(size: Int): Array<Pharmacy?> {
            return arrayOfNulls(size)
        }
    }

    object TravelCreator : Parcelable.Creator<Travel> {
        override fun createFromParcel(parcel: Parcel) : Travel {
            parcel.readInt()
            return Travel
        }

        override fun newArray(size: Int): Array<Travel?> {
            return arrayOfNulls(size)
        }
    }

    object CarCreator : Parcelable.Creator<Car> {
        override fun createFromParcel(parcel: Parcel) : Car {
            parcel.readInt()
            return Car
        }

        override fun newArray(size: Int): Array<Car?> {
            return arrayOfNulls(size)
        }
    }

    object FixedCostsCreator : Parcelable.Creator<FixedCosts> {
        override fun createFromParcel(parcel: Parcel) : FixedCosts {
            parcel.readInt()
            return FixedCosts
        }

        override fun newArray(size: Int): Array<FixedCosts?> {
            return arrayOfNulls(size)
        }
    }

    object HousingCreator : Parcelable.Creator<Housing> {

        override fun createFromParcel(parcel: Parcel) : Housing {
            parcel.readInt()
            return Housing
        }

        override fun newArray(size: Int): Array<Housing?> {
            return arrayOfNulls(size)
        }
    }

    object HouseholdCreator : Parcelable.Creator<Household> {
        override fun createFromParcel(parcel: Parcel) : Household {
            parcel.readInt()
            return Household
        }

        override fun newArray(size: Int): Array<Household?> {
            return arrayOfNulls(size)
        }
    }

    object BeautyAndHealthCreator : Parcelable.Creator<BeautyAndHealth> {
        override fun createFromParcel(parcel: Parcel) : BeautyAndHealth {
            parcel.readInt()
            return BeautyAndHealth
        }

        override fun newArray(size: Int): Array<BeautyAndHealth?> {
            return arrayOfNulls(size)
        }
    }

    object EducationCreator : Parcelable.Creator<Education> {
        override fun createFromParcel(parcel: Parcel) : Education {
            parcel.readInt()
            return Education
        }

        override fun newArray(size: Int): Array<Education?> {
            return arrayOfNulls(size)
        }
    }

    object EntertainmentCreator : Parcelable.Creator<Entertainment> {
        override fun createFromParcel(parcel: Parcel) : Entertainment {
            parcel.readInt()
            return Entertainment
        }

        override fun newArray(size: Int): Array<Entertainment?> {
            return arrayOfNulls(size)
        }
    }

    object ClothesAndFootwearCreator : Parcelable.Creator<ClothesAndFootwear> {
        override fun createFromParcel(parcel: Parcel) : ClothesAndFootwear {
            parcel.readInt()
            return ClothesAndFootwear
        }

        override fun newArray(size: Int): Array<ClothesAndFootwear?> {
            return arrayOfNulls(size)
        }
    }

    object TransportCreator : Parcelable.Creator<Transport> {
        override fun createFromParcel(parcel: Parcel) : Transport {
            parcel.readInt()
            return Transport
        }

        override fun newArray(size: Int): Array<Transport?> {
            return arrayOfNulls(size)
        }
    }

    object FastfoodCreator : Parcelable.Creator<Fastfood> {
        override fun createFromParcel(parcel: Parcel) : Fastfood {
            parcel.readInt()
            return Fastfood
        }

        override fun newArray(size: Int): Array<Fastfood?> {
            return arrayOfNulls(size)
        }
    }

    object FinanceCreator : Parcelable.Creator<Finance> {
        override fun createFromParcel(parcel: Parcel) : Finance {
            parcel.readInt()
            return Finance
        }

        override fun newArray(size: Int): Array<Finance?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Last creator; it follows the same pattern as the others and mirrors writeToParcel's
     * single-int layout.
     */
    object OtherCreator : Parcelable.Creator<Other> {
        override fun createFromParcel(parcel: Parcel) : Other {
            parcel.readInt()
            return Other
        }

        override fun newArray(size: Int): Array<Other?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Shared by all objects, so every category writes exactly the same bytes. Which category was
     * written comes only from the class name that Parcel.writeParcelable records before calling
     * this method, so writing the object straight to a Parcel without that class name loses the
     * category.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The written value is a placeholder that the creators read and discard. It keeps the
        // payload non-empty, and its value has no meaning on read.
        dest.writeInt(1)
    }

    /**
     * Zero means no file descriptors or other special objects are flattened into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
