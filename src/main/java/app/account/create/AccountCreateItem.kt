/*
 * Models the two row kinds of the account-creation list: one title and any number of currencies.
 */
package app.account.create

sealed class AccountCreateItem {

    data class CurrencyItem(val name: String, val sign: String) : AccountCreateItem() {
        override fun toString() = "Currency(name=$name, sign=$sign)"
    }
    object TitleItem : AccountCreateItem()
}
