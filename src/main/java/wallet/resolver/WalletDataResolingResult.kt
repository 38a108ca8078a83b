/*
 * Holds the wallet details resolved for a phone and whether that wallet is temporary.
 */
package wallet.resolver

data class WalletDataResolingResult(
    val phone:String,
    val name:String,
    val surname:String,
    val walletIdHash:String,
    val isTemporaryUser:Boolean,
)
