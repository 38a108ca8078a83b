/*
 * Registers the documents screen with Koin: an unqualified factory builds the view model, and a
 * factory under the "Documents" qualifier builds a presenter from a fresh state mapper and
 * resolved dependencies. The mapper holds no data, so saving and restoring state always yields the
 * same constant values.
 */
package app.documents2

import app.flow2.FlowEvent
import app.flow2.FlowNoop
import app.flow2.FlowRoute
import com.zallavo.presentation.fragments.documents.DocumentsStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object DocumentsModule {

    private val documentsQualifier = named("Documents")

    /**
     * Read-only access to the qualifier under which the presenter factory is registered.
     */
    val qualifier: StringQualifier
        get() = documentsQualifier

    val module = module {
        factory { DocumentsViewModel(get(), get()) }
        declareDependencies()
    }

    private fun Module.declareDependencies() {
        factory(qualifier = qualifier) {
            DocumentsStateMapper().run {
                Presenter<FlowNoop, FlowRoute, app.mvi.Event, FlowEvent, DocumentsStateParcelable,
                    DocumentsViewModel>(this, get())
            }
        }
    }

    class DocumentsStateMapper : StateHolder<FlowNoop, DocumentsStateParcelable>() {

        override fun toParcelable(state: FlowNoop): DocumentsStateParcelable = defaultParcelable()

        override fun fromParcelable(parcelable: DocumentsStateParcelable): FlowNoop = defaultState()
    }
}
