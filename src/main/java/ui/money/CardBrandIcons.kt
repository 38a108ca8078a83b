/*
 * Maps each card payment system to a drawable id, giving one plain brand icon set and one category
 * icon set, and UNKNOWN falls back to the same generic card icon in both.
 */
package ui.money

import app.resources7.DrawableIds
import payment.card.PaymentSystem

fun PaymentSystem.brandIcon(): Int = when (this) {
    PaymentSystem.VISA -> DrawableIds.ic_ui_visa
    PaymentSystem.MASTERCARD -> DrawableIds.ic_ui_mastercard
    PaymentSystem.MAESTRO -> DrawableIds.ic_ui_maestro
    PaymentSystem.MIR -> DrawableIds.ic_ui_mir
    // HUMO and UZCARD use img_ drawables sized 24 instead of the ic_ui_ set used by the other
    // brands.
    PaymentSystem.HUMO -> DrawableIds.img_humo_24
    PaymentSystem.UZCARD -> DrawableIds.img_uz_card_24
    PaymentSystem.UNKNOWN -> DrawableIds.ic_card
}

fun PaymentSystem.brandCategoryIcon(): Int = when (this) {
    PaymentSystem.VISA -> DrawableIds.ic_categories_visa
    PaymentSystem.MASTERCARD -> DrawableIds.ic_categories_mastercard
    PaymentSystem.MAESTRO -> DrawableIds.ic_categories_maestro
    PaymentSystem.MIR -> DrawableIds.ic_categories_mir
    PaymentSystem.HUMO -> DrawableIds.ic_categories_humo
    PaymentSystem.UZCARD -> DrawableIds.ic_categories_uz_card
    PaymentSystem.UNKNOWN -> DrawableIds.ic_card
}
