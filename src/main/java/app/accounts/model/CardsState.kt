/*
 * Enumerates the stages of loading and showing cards and products.
 */
package app.accounts.model

enum class CardsState {
    NONE,
    CARDS_LOADING,
    HAS_CARDS,
    NO_CARDS_HAS_PRODUCTS,
    PRODUCTS_LOADING,
    NO_CARDS_NO_PRODUCTS
}
