/*
 * True only while a wallet update runs with neither freeze nor unfreeze in progress.
 */
package app.cards3

fun ActionsCardsState.isUsualUpdateProgress(): Boolean {
    return this.walletUpdateProgress && !this.freezeProgress && !this.unfreezeProgress
}
