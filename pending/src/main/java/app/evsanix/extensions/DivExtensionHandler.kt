package app.evsanix.extensions

import android.view.View
import app.filter.b7_2
import qw0.e_2
import xu0.j_2

interface DivExtensionHandler {
    /**
     * The controller calls the other methods only for a div that returns true here.
     */
    fun canHandle(div: b7_2): Boolean
    fun bindView(divView: j_2, expressionResolver: e_2, view: View, div: b7_2)
    fun unbindView(divView: j_2, expressionResolver: e_2, view: View, div: b7_2)
    fun releaseView(divView: j_2, expressionResolver: e_2, view: View, div: b7_2)
    fun prepareDiv(div: b7_2, expressionResolver: e_2)
}
