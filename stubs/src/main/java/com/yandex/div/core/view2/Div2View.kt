// Stand-in (stubs/): DivKit's view (DivKit, a server-driven UI renderer, is not served by the
// registry). A plain FrameLayout that keeps the document and tag it is given and draws no div tree:
// with no renderer here, the screen shows its own header, error and refresh views around it.
package com.yandex.div.core.view2

import android.widget.FrameLayout
import app.filter.DivContainer
import com.yandex.div.DivDataTag
import com.yandex.div.core.Div2Context

/** Shows a div document (the app's DivContainer stands for DivKit's DivData). */
class Div2View(context: Div2Context) : FrameLayout(context) {

    private var divData: DivContainer? = null
    private var dataTag: DivDataTag? = null

    /** Keeps the document under its tag; true when there was one to keep. */
    fun setData(data: DivContainer?, tag: DivDataTag): Boolean {
        divData = data
        dataTag = tag
        return data != null
    }
}
