/*
 * Fixed set of eighteen operation categories, each a singleton object that passes a string, a
 * drawable and a color resource id to the sealed parent constructor. The parent implements
 * CategoryStyle, so code that only needs visuals can take any category through that interface and
 * read iconResId and colorResId. The name resource id stays private to the class. Because the
 * class is sealed, a when over OperationCategory can be exhaustive without an else branch, and
 * adding a category forces every such when to handle it.
 */
package app.payments3

import com.zallavo.wallet.R.color as ColorRes
import com.zallavo.wallet.R.drawable as DrawableRes
import app.resources2.StringResources

/**
 * Operation categories with their name, icon and color resources
 */
sealed class OperationCategory(
    private val nameResId: Int,
    override val iconResId: Int,
    override val colorResId: Int
) : CategoryStyle {
    /**
     * Every category passes ids whose names share one key, with the drawable prefixed by ic_; a
     * new category needs a string, a drawable and a color under that key, or the build fails on
     * the missing R field.
     */
    object CategoryBeautyAndHealth : OperationCategory(
        StringResources.operation_category_beauty_and_health,
        DrawableRes.ic_operation_category_beauty_and_health,
        ColorRes.operation_category_beauty_and_health
    )

    object CategoryCar : OperationCategory(
        StringResources.operation_category_car,
        DrawableRes.ic_operation_category_car,
        ColorRes.operation_category_car
    )

    object CategoryCash : OperationCategory(
        StringResources.operation_category_cash,
        DrawableRes.ic_operation_category_cash,
        ColorRes.operation_category_cash
    )

    object CategoryClothesAndFootwear : OperationCategory(
        StringResources.operation_category_clothes_and_footwear,
        DrawableRes.ic_operation_category_clothes_and_footwear,
        ColorRes.operation_category_clothes_and_footwear
    )

    object CategoryEducation : OperationCategory(
        StringResources.operation_category_education,
        DrawableRes.ic_operation_category_education,
        ColorRes.operation_category_education
    )

    object CategoryEntertainment : OperationCategory(
        StringResources.operation_category_entertainment,
        DrawableRes.ic_operation_category_entertainment,
        ColorRes.operation_category_entertainment
    )

    /**
     * Fastfood uses a lowercase f in both the object name and the resource keys, so new resources
     * must match that spelling.
     */
    object CategoryFastfood : OperationCategory(
        StringResources.operation_category_fastfood,
        DrawableRes.ic_operation_category_fastfood,
        ColorRes.operation_category_fastfood
    )

    object CategoryFinance : OperationCategory(
        StringResources.operation_category_finance,
        DrawableRes.ic_operation_category_finance,
        ColorRes.operation_category_finance
    )

    object CategoryFixedCosts : OperationCategory(
        StringResources.operation_category_fixed_costs,
        DrawableRes.ic_operation_category_fixed_costs,
        ColorRes.operation_category_fixed_costs
    )

    object CategoryGifts : OperationCategory(
        StringResources.operation_category_gifts,
        DrawableRes.ic_operation_category_gifts,
        ColorRes.operation_category_gifts
    )

    object CategoryHousehold : OperationCategory(
        StringResources.operation_category_household,
        DrawableRes.ic_operation_category_household,
        ColorRes.operation_category_household
    )

    object CategoryHousing : OperationCategory(
        StringResources.operation_category_housing,
        DrawableRes.ic_operation_category_housing,
        ColorRes.operation_category_housing
    )

    /**
     * Other is an ordinary member in alphabetical order with the rest, with its own resources like
     * any other category.
     */
    object CategoryOther : OperationCategory(
        StringResources.operation_category_other,
        DrawableRes.ic_operation_category_other,
        ColorRes.operation_category_other
    )

    object CategoryPharmacy : OperationCategory(
        StringResources.operation_category_pharmacy,
        DrawableRes.ic_operation_category_pharmacy,
        ColorRes.operation_category_pharmacy
    )

    object CategoryRestaurants : OperationCategory(
        StringResources.operation_category_restaurants,
        DrawableRes.ic_operation_category_restaurants,
        ColorRes.operation_category_restaurants
    )

    object CategorySupermarkets : OperationCategory(
        StringResources.operation_category_supermarkets,
        DrawableRes.ic_operation_category_supermarkets,
        ColorRes.operation_category_supermarkets
    )

    object CategoryTransport : OperationCategory(
        StringResources.operation_category_transport,
        DrawableRes.ic_operation_category_transport,
        ColorRes.operation_category_transport
    )

    /**
     * Objects are singletons, so categories compare by identity and can be used directly as map
     * keys or when branches.
     */
    object CategoryTravel : OperationCategory(
        StringResources.operation_category_travel,
        DrawableRes.ic_operation_category_travel,
        ColorRes.operation_category_travel
    )
}
