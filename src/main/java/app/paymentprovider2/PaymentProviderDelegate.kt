/*
 * Row delegate for payment providers: it inflates item_payment_provider into a view holder that
 * carries the source-or-destination flag.
 */
package app.paymentprovider2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.payments3.CardPaymentProvider
import com.zallavo.wallet.R
import recycler.ItemBindingAdapter

class PaymentProviderDelegate(private val isFromProviderAdapter: Boolean) :
   ItemBindingAdapter<CardPaymentProvider, CardPaymentProvider, PaymentProviderViewHolder>() {

   /**
    * Returns true for every item, so this delegate takes each row the adapter holds.
    */
   override fun accepts(item: CardPaymentProvider) = true

   override fun createViewHolder(parent: ViewGroup): PaymentProviderViewHolder {
      return PaymentProviderViewHolder(
         LayoutInflater.from(parent.context).inflate(R.layout.item_payment_provider, parent, false),
         isFromProviderAdapter,
      )
   }
}
