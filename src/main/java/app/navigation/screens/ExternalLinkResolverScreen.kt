/*
 * ScreenTarget that hands a raw link string to ExternalLinkResolverFragment. toScreen maps several
 * link-carrying deep link actions here.
 */
package app.navigation.screens

import com.zallavo.presentation.fragments.externallinkresolver.ExternalLinkResolverFragment
import ui.screen.ScreenTarget

data class ExternalLinkResolverScreen(
    private val link: String
) : ScreenTarget() {

    override fun createFragment(): androidx.fragment.app.Fragment {
        return ExternalLinkResolverFragment.create(link)
    }
}
