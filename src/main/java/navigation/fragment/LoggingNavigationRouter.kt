/*
 * Logs each router call before delegating to SheetCommands. It also offers backToAndShow, which
 * dispatches one BackAndShowScreens command; AppFragmentNavigator.applyCommand applies that
 * command as a back without animation followed by a forward.
 */
package navigation.fragment

import app.events.NamedItem
import app.events.SheetCommands
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import screens.navigation.BackAndShowScreens

abstract class LoggingNavigationRouter : SheetCommands() {

    private val logger: Logger by lazy {
        LoggerFactory.getLogger(toString())
    }

    override fun backTo(screen: NamedItem?) {
        logger.info("backTo: $screen")
        super.backTo(screen)
    }

    override fun exit() {
        logger.info("exit")
        super.exit()
    }

    override fun finishChain() {
        logger.info("finishChain")
        super.finishChain()
    }

    override fun navigateTo(screen: NamedItem) {
        logger.info("navigateTo: $screen")
        super.navigateTo(screen)
    }

    override fun newRootScreen(screen: NamedItem) {
        logger.info("newRootScreen: $screen")
        super.newRootScreen(screen)
    }

    override fun replaceScreen(screen: NamedItem) {
        logger.info("replaceScreen: $screen")
        super.replaceScreen(screen)
    }

    /**
     * Sends both steps as a single command so the navigator applies them together rather than as
     * two separate commands.
     */
    fun backToAndShow(backScreen: NamedItem, showScreen: NamedItem) {
        logger.info("backTo: $backScreen, show: $showScreen")
        dispatch(BackAndShowScreens(backScreen, showScreen))
    }
}
