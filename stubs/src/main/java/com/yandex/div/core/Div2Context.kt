// Stand-in (stubs/): DivKit's context and configuration (DivKit, a server-driven UI renderer, is
// not served by the registry), with the members the app calls. The context wraps the activity and
// keeps the configuration; the configuration keeps what its builder is given, which no renderer
// here reads.
package com.yandex.div.core

import android.content.ContextWrapper
import android.view.ContextThemeWrapper
import androidx.lifecycle.LifecycleOwner
import app.datasource.ImageLoader
import com.yandex.div.core.expression.variables.DivVariableController
import com.yandex.div.core.font.DivTypefaceProvider

/** The context a Div2View is created with. */
class Div2Context(
    baseContext: ContextThemeWrapper,
    private val configuration: DivConfiguration,
    private val lifecycleOwner: LifecycleOwner? = null,
) : ContextWrapper(baseContext)

/** How the div views of a context are built: images, custom views, fonts and global variables. */
class DivConfiguration private constructor(
    private val imageLoader: ImageLoader,
    private val divCustomContainerViewAdapter: DivCustomContainerViewAdapter?,
    private val visualErrorsEnabled: Boolean,
    private val additionalTypefaceProviders: Map<String, DivTypefaceProvider>,
    private val divVariableController: DivVariableController,
) {

    class Builder(private val imageLoader: ImageLoader) {
        private var customContainerViewAdapter: DivCustomContainerViewAdapter? = null
        private var visualErrors = false
        private var typefaceProviders: Map<String, DivTypefaceProvider> = emptyMap()
        private var variableController: DivVariableController? = null

        fun divCustomContainerViewAdapter(adapter: DivCustomContainerViewAdapter) = apply { customContainerViewAdapter = adapter }

        fun visualErrorsEnabled(enabled: Boolean) = apply { visualErrors = enabled }

        fun additionalTypefaceProviders(providers: Map<String, DivTypefaceProvider>) = apply { typefaceProviders = providers }

        fun divVariableController(controller: DivVariableController) = apply { variableController = controller }

        fun build() = DivConfiguration(
            imageLoader, customContainerViewAdapter, visualErrors, typefaceProviders,
            variableController ?: DivVariableController(),
        )
    }
}
