/*
 * Maps a deep link action to the screen that should open for it, or returns null when there is no
 * mapping.
 */
package app.navigation.screens

import app.payments3.CalculationForTransfer
import app.payments3.CardsLink
import app.payments3.Flow
import app.payments3.NavSection
import app.payments3.ProfileLink
import app.payments3.ReferralLink
import app.payments3.RepeatLastSuccessTransferLink
import app.payments3.SendAction
import app.payments3.SupportLink
import app.payments3.WalletLink
import com.zallavo.domain.pojo.DeepLinkAction
import navigation.Screen
import strings.StringProvider

/**
 * The receiver is nullable, so a null action matches no branch, reaches else and returns null. The
 * when branches are checked in order and the first match wins. Card actions open JalvaLorScreen
 * with the card id: CardSend uses EmptyFlow and CardTopUp uses TopUpFlow(false). Link-carrying
 * actions open ExternalLinkResolverScreen; ShortLinkWrappedAction passes shortLink instead of
 * link. Wallet, cards and send links open DashboardScreen on the matching NavSection.
 */
fun DeepLinkAction?.toScreen(stringProvider: StringProvider): Screen? {
    return when (this) {
        is DeepLinkAction.CommandAction.CardSend -> JalvaLorScreen(cardId, Flow.EmptyFlow)
        is DeepLinkAction.CommandAction.CardTopUp -> JalvaLorScreen(cardId, Flow.TopUpFlow(false))
        // Support is matched by equality rather than by type check. Both it and SupportLink open a
        // fresh ChatExecutorScreen.
        DeepLinkAction.CommandAction.Support -> ChatExecutorScreen()
        is DeepLinkAction.UniversalSend -> ExternalLinkResolverScreen(link)
        is DeepLinkAction.IncreaseLevel -> ExternalLinkResolverScreen(link)
        is DeepLinkAction.ShortLinkWrappedAction -> ExternalLinkResolverScreen(shortLink)
        is DeepLinkAction.Verification -> WelvoNoScreen
        is WalletLink -> DashboardScreen(NavSection.WALLET)
        is CardsLink -> DashboardScreen(NavSection.CARDS)
        is SendAction -> DashboardScreen(NavSection.SEND)
        is ProfileLink -> ProfileRootScreen
        is SupportLink -> ChatExecutorScreen()
        is CalculationForTransfer -> ExternalLinkResolverScreen(this.link)
        is RepeatLastSuccessTransferLink -> ExternalLinkResolverScreen(this.link)
        is DeepLinkAction.NpsQuestionnaire -> ExternalLinkResolverScreen(this.link)
        is ReferralLink -> ReferralScreen2()
        else -> null
    }
}
