/*
 * Shows card accounts as a horizontal list and gives feedback on freeze and unfreeze requests.
 * Taps in the adapter become CardsAction2 values sent through dispatch, and render rebuilds the
 * adapter's items from CardsState. handleEvent reacts to FreezeStateResult by toggling the touch
 * interceptor, showing toasts and requesting a refresh.
 */
package app.listcards

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.accountselector.AccountItem
import app.accountselector.AccountSelectorAdapter
import app.cards3.CardsAction2
import app.cards3.CardsState
import app.cards3.FreezeStateResult
import app.core.fragments.showToast
import mvi.BaseMviView
import strings.StringProvider
import app.ui.binding2.CardItemsBinding
import com.zallavo.wallet.R

internal class ListCardsView(
  private val stringResources: StringProvider
) : BaseMviView<CardsState, CardsAction2, FreezeStateResult, CardItemsBinding>() {

  /**
   * One adapter lives as long as the view. The create-new tile dispatches Initial, a card tap
   * selects by id, and the balance toggle passes its new value as show.
   */
  private var adapter: AccountSelectorAdapter =
    AccountSelectorAdapter(
      createNew = {
        dispatch(CardsAction2.Initial)
      },
      onCardSelected = { item ->
        dispatch(CardsAction2.Select(id = item.id))
      },
      onBalanceConcealmentClick = { newValue ->
        dispatch(CardsAction2.BalanceConcealmentManipulation(show = newValue))
      }
    )

  /**
   * vTouchInterceptor is shown while a request is pending and hidden on each outcome; each outcome
   * then dispatches Refresh to reload the cards.
   */
  override fun handleEvent(event: FreezeStateResult) {
    when (event) {
      is FreezeStateResult.FreezeRequestFailed -> {
        view.apply {
          vTouchInterceptor.visibility = View.GONE
          vTouchInterceptor.showToast(message = event.error.message)
        }
        dispatch(CardsAction2.Refresh)
      }
      FreezeStateResult.FreezeRequested -> view.vTouchInterceptor.visibility = View.VISIBLE
      FreezeStateResult.FreezeRequestInProgress -> {
        view.apply {
          vTouchInterceptor.visibility = View.GONE
          vTouchInterceptor.showToast(message = stringResources.getString(R.string.accounts_message_card_frozen))
        }
        dispatch(CardsAction2.Refresh)
      }
      is FreezeStateResult.UnfreezeRequestFailed -> {
        view.apply {
          vTouchInterceptor.visibility = View.GONE
          vTouchInterceptor.showToast(message = event.error.message)
        }
        dispatch(CardsAction2.Refresh)
      }
      FreezeStateResult.UnfreezeRequested -> view.vTouchInterceptor.visibility = View.VISIBLE
      FreezeStateResult.UnfreezeRequestInProgress -> {
        // Unlike the freeze case, no toast is shown here.
        view.vTouchInterceptor.visibility = View.GONE
        dispatch(CardsAction2.Refresh)
      }
    }
  }

  override fun bind(view: CardItemsBinding, dispatcher: (CardsAction2) -> Unit) {
    super.bind(view = view, dispatcher = dispatcher)
    (view.vCardItems.layoutManager as LinearLayoutManager).run {
      orientation = LinearLayoutManager.HORIZONTAL
    }
    view.vCardItems.adapter = adapter
  }

  override fun render(state: CardsState) {
    state.listCards.run {
      // While loading, three placeholder items are shown. Otherwise each card becomes an item, and
      // the create-new tile is appended only when cards exist and canCreateNewCard holds. When not
      // loading and there are no cards, the list is empty.
      adapter.setItems(mutableListOf<AccountItem>().apply {
        if (loading) {
          addAll(elements = listOf(AccountItem.LoadingItem, AccountItem.LoadingItem, AccountItem.LoadingItem))
        } else if (cards.isNotEmpty()) {
          addAll(
            elements = cards.map { account ->
              account.toCardItem(
                balanceConcealmentState = balanceConcealmentState,
                selectedId = state.selectedCard?.id
              )
            }
          )
          if (canCreateNewCard) {
            add(AccountItem.CreateNewItem)
          }
        }
      }.toList())
    }
  }
}
