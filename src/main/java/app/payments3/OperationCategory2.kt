/*
 * Sealed set of singleton operation categories, each binding a string resource for its name, a
 * drawable for its icon and a color resource. Icon and color are public through the CategoryStyle
 * overrides, but nameResId is private, so no code outside this class can read the name resource.
 * Since every subclass is an object, categories compare by identity. A when over
 * OperationCategory2 that covers every object needs no else branch.
 */
package app.payments3

import com.zallavo.wallet.R

/**
 * All three ids are plain Int, so the compiler would not catch a swapped string, drawable or color
 * id; the named arguments in each object keep them in their right slots.
 */
sealed class OperationCategory2(
    private val nameResId: Int,
    override val iconResId: Int,
    override val colorResId: Int
) : CategoryStyle {

    /**
     * Every object follows one pattern: string, drawable and color share one category key, and the
     * drawable adds a _v2 suffix. A new category needs all three entries to exist in R, or the
     * build fails.
     */
    object Car : OperationCategory2(
        nameResId = R.string.operation_category_car,
        iconResId = R.drawable.ic_operation_category_car_v2,
        colorResId = R.color.operation_category_car
    )

    object ClothesAndFootwear : OperationCategory2(
        nameResId = R.string.operation_category_clothes_and_footwear,
        iconResId = R.drawable.ic_operation_category_clothes_and_footwear_v2,
        colorResId = R.color.operation_category_clothes_and_footwear
    )

    object BeautyAndHealth : OperationCategory2(
        nameResId = R.string.operation_category_beauty_and_health,
        iconResId = R.drawable.ic_operation_category_beauty_and_health_v2,
        colorResId = R.color.operation_category_beauty_and_health
    )

    /**
     * The resource key is fastfood as one word, unlike the object name FastFood.
     */
    object FastFood : OperationCategory2(
        nameResId = R.string.operation_category_fastfood,
        iconResId = R.drawable.ic_operation_category_fastfood_v2,
        colorResId = R.color.operation_category_fastfood
    )

    object Cash : OperationCategory2(
        nameResId = R.string.operation_category_cash,
        iconResId = R.drawable.ic_operation_category_cash_v2,
        colorResId = R.color.operation_category_cash
    )

    object Restaurants : OperationCategory2(
        nameResId = R.string.operation_category_restaurants,
        iconResId = R.drawable.ic_operation_category_restaurants_v2,
        colorResId = R.color.operation_category_restaurants
    )

    object Supermarkets : OperationCategory2(
        nameResId = R.string.operation_category_supermarkets,
        iconResId = R.drawable.ic_operation_category_supermarkets_v2,
        colorResId = R.color.operation_category_supermarkets
    )

    object Entertainment : OperationCategory2(
        nameResId = R.string.operation_category_entertainment,
        iconResId = R.drawable.ic_operation_category_entertainment_v2,
        colorResId = R.color.operation_category_entertainment
    )

    object Transport : OperationCategory2(
        nameResId = R.string.operation_category_transport,
        iconResId = R.drawable.ic_operation_category_transport_v2,
        colorResId = R.color.operation_category_transport
    )

    object FixedCosts : OperationCategory2(
        nameResId = R.string.operation_category_fixed_costs,
        iconResId = R.drawable.ic_operation_category_fixed_costs_v2,
        colorResId = R.color.operation_category_fixed_costs
    )

    object Education : OperationCategory2(
        nameResId = R.string.operation_category_education,
        iconResId = R.drawable.ic_operation_category_education_v2,
        colorResId = R.color.operation_category_education
    )

    object Pharmacy : OperationCategory2(
        nameResId = R.string.operation_category_pharmacy,
        iconResId = R.drawable.ic_operation_category_pharmacy_v2,
        colorResId = R.color.operation_category_pharmacy
    )

    object Household : OperationCategory2(
        nameResId = R.string.operation_category_household,
        iconResId = R.drawable.ic_operation_category_household_v2,
        colorResId = R.color.operation_category_household
    )

    object Finance : OperationCategory2(
        nameResId = R.string.operation_category_finance,
        iconResId = R.drawable.ic_operation_category_finance_v2,
        colorResId = R.color.operation_category_finance
    )

    object Travel : OperationCategory2(
        nameResId = R.string.operation_category_travel,
        iconResId = R.drawable.ic_operation_category_travel_v2,
        colorResId = R.color.operation_category_travel
    )

    object Gifts : OperationCategory2(
        nameResId = R.string.operation_category_gifts,
        iconResId = R.drawable.ic_operation_category_gifts_v2,
        colorResId = R.color.operation_category_gifts
    )

    object Housing : OperationCategory2(
        nameResId = R.string.operation_category_housing,
        iconResId = R.drawable.ic_operation_category_housing_v2,
        colorResId = R.color.operation_category_housing
    )

    /**
     * Other is built like the rest. Adding any further subclass breaks compilation of exhaustive
     * when expressions over this sealed class until they handle it.
     */
    object Other : OperationCategory2(
        nameResId = R.string.operation_category_other,
        iconResId = R.drawable.ic_operation_category_other_v2,
        colorResId = R.color.operation_category_other
    )
}
