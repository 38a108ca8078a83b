/*
 * Copies the resolver state's single link field into its parcelable form and back.
 */
package externallink

import com.zallavo.presentation.fragments.externallinkresolver.ExternalLinkResolverParcelable
import app.flow.ExternalLinkResolverState

fun ExternalLinkResolverState.toParcelable() = ExternalLinkResolverParcelable(link)

fun ExternalLinkResolverParcelable.fromParcelable() = ExternalLinkResolverState(link)
