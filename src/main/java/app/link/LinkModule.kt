/*
 * Registers Koin factory bindings that build the document load and refresh features and a
 * LinkStore from them. LinkStore's constructor resolves both features from the same scope by type,
 * so the bindings on the next lines supply them. The repository, error handler and schedulers
 * provider must come from bindings in another loaded module. Every binding is a factory, so each
 * resolution creates a new instance.
 */
package app.link

import app.documents.DocumentLoadFeature
import app.documents.DocumentRefreshFeature
import app.zaltafen.model.ZaltaFenState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object LinkModule {
    val module: Module = module {
        defineModules(this)
    }

    private fun defineModules(module: Module) {
        // Both features take their repository and error handler from the scope and ignore the
        // injection parameters.
        module.factory<DocumentLoadFeature> { createInitMiddleware(this, it) }
        module.factory<DocumentRefreshFeature> { createGenerateLinkMiddleware(this, it) }
        module.factory<LinkStore> { createLinkStore(this, it) }
    }

    private fun createInitMiddleware(scope: Scope, holder: ParametersHolder) =
        DocumentLoadFeature(
            repository = scope.get(),
            errorHandler = scope.get(),
        )

    private fun createGenerateLinkMiddleware(scope: Scope, holder: ParametersHolder) =
        DocumentRefreshFeature(
            repository = scope.get(),
            errorHandler = scope.get(),
        )

    private fun createLinkStore(scope: Scope, holder: ParametersHolder): LinkStore {
        // The caller must pass the initial ZaltaFenState as the first injection parameter.
        val initialState = holder.elementAt<ZaltaFenState>(0, ZaltaFenState::class)

        // Each scope.get() resolves by the parameter's declared type, so initMiddleware receives
        // the DocumentLoadFeature factory and generateLinkMiddleware the DocumentRefreshFeature
        // factory.
        return LinkStore(
            initialState = initialState,
            initMiddleware = scope.get(),
            generateLinkMiddleware = scope.get(),
            schedulersProvider = scope.get(),
        )
    }
}
