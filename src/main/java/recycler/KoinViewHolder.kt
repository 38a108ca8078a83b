/*
 * View holder base that pulls a StringProvider from Koin, resolved lazily the first time
 * dependency is read.
 */
package recycler

import android.view.View
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import strings.StringProvider

abstract class KoinViewHolder<I>(open val containerView: View) :
    BaseViewHolder<I>(containerView), KoinComponent {

    protected val dependency: StringProvider by inject()
}
