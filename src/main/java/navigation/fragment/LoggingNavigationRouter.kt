package navigation.fragment

import app.events.NamedItem
import app.events.SheetCommands
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import screens.navigation.BackAndShowScreens

abstract class LoggingNavigationRouter : SheetCommands() {

    /**
     * Lazy, so toString() runs on first use, after construction; the logger is named after this
     * instance.
     */
    private val logger: Logger by lazy {
        LoggerFactory.getLogger(toString())
    }

    override fun showInfo(screen: NamedItem?) {
        logger.info("backTo: $screen")
        super.showInfo(screen)
    }

    override fun showEmpty() {
        logger.info("exit")
        super.showEmpty()
    }

    override fun showMultiple() {
        logger.info("finishChain")
        super.showMultiple()
    }

    override fun showFinish(screen: NamedItem) {
        logger.info("navigateTo: $screen")
        super.showFinish(screen)
    }

    override fun showWithMessage(screen: NamedItem) {
        logger.info("newRootScreen: $screen")
        super.showWithMessage(screen)
    }

    override fun showError(screen: NamedItem) {
        logger.info("replaceScreen: $screen")
        super.showError(screen)
    }

    /**
     * Sent as one BackAndShowScreens command, so the navigator applies the back and show steps
     * together rather than as two dispatches.
     */
    fun backToAndShow(backScreen: NamedItem, showScreen: NamedItem) {
        logger.info("backTo: $backScreen, show: $showScreen")
        dispatch(BackAndShowScreens(backScreen, showScreen))
    }
}
