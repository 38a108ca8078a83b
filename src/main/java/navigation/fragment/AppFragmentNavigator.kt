/*
 * Routes navigation commands to activities or fragments, logging each overridden step before
 * delegating to FragmentNavigatorBase and adding guards around forwards and back presses. A
 * forward goes through activityForward: if the screen builds an Intent, an activity is started,
 * with a missing activity routed to unexistingActivity; otherwise fragmentForward runs.
 * fragmentForward drops a duplicate unlock screen, then passes the top visible fragment to
 * shouldIgnoreForward. That check applies the unlock and cannot-proceed allowlists and the
 * bottom-sheet permission, and shows dialog screens directly. fragmentBack dismisses the topmost
 * visible dialog before the base back runs, and BackAndShowScreens is applied as a back followed
 * by a forward.
 */
package navigation.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.events.NamedItem
import app.navigation.base.FragmentNavigatorBase
import navigation.Screen
import events.BackTo
import events.Command
import events.Forward
import events.Replace
import app.navigation.screens.CanNotProceedScreen
import app.navigation.screens.UnlockScreen
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedFragment
import com.zallavo.presentation.fragments.passcode.unlock.UnlockFragment
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import screens.navigation.BackAndShowScreens
import ui.screen.FragmentScreen
import ui.screen.ScreenTarget

@Suppress("kotlin:S1144")
abstract class AppFragmentNavigator(
    activity: FragmentActivity,
    containerId: Int
) : FragmentNavigatorBase(activity, containerId) {

    /**
     * The logger is named from this instance's toString() and is created on the first log call.
     */
    private val logger: Logger by lazy {
        LoggerFactory.getLogger(toString())
    }

    /**
     * Returns true when the base forward must not run. Because && short-circuits, the checks run
     * in order and forwardDialogCommand, which shows dialogs as a side effect, is reached only if
     * the earlier checks pass. For example, if the top fragment is an UnlockFragment and the new
     * screen's class is not in UnlockScreen.getScreenClasses(), the result is true and no dialog
     * is created.
     */
    private fun shouldIgnoreForward(newScreen: NamedItem, lastFragment: Fragment?): Boolean {
        val forwardUnlocked =
            lastFragment !is UnlockFragment || UnlockScreen.getScreenClasses().contains(newScreen::class.java)
        val forwardCanNotProceeded =
            lastFragment !is CanNotProceedFragment || CanNotProceedScreen.cannotProceedTypes.contains(newScreen::class.java)
        // A true result from forwardDialogCommand also counts as "blocked", because the dialog has
        // already been shown here and the base must not add it again.
        val forwardBlocked = !(forwardUnlocked &&
            forwardCanNotProceeded &&
            !isNavigationBlocked(newScreen, lastFragment) &&
            !forwardDialogCommand(newScreen, lastFragment))
        // Logs the result whether it is true or false.
        return forwardBlocked.also {
            logger.info("forward to $newScreen is ignored: $forwardBlocked")
        }
    }

    /**
     * Finds the top visible child fragment of [fragment], descending recursively into the last
     * visible child. Returns [fragment] itself if it has no visible children.
     */
    private fun findTopVisibleChildFragment(fragment: Fragment?): Fragment? {
        // A null fragment gives a null list, which becomes empty, so null is returned.
        val managerFragments = fragment?.childFragmentManager?.fragments
        val visibleFragments = managerFragments?.filter { it.isVisible }.orEmpty()
        return when {
            // Recursion stops at the first fragment that has no visible children.
            visibleFragments.isEmpty() -> fragment
            else -> visibleFragments.last().let(::findTopVisibleChildFragment)
        }
    }

    /**
     * Disables animations, pops back to backScreen, and runs the pending transactions at once so
     * the pop finishes before the forward. The finally block turns animations back on even if
     * executing the transactions throws. Calling super skips this class's backTo logging and the
     * fragmentForward guards.
     */
    private fun applyWithTransitionGuard(command: BackAndShowScreens) {
        BaseFragment.setAnimationsDisabled(true)
        super.backTo(BackTo(command.backScreen))
        try {
            fragmentManager.executePendingTransactions()
        } finally {
            BaseFragment.setAnimationsDisabled(false)
        }
        super.fragmentForward(Forward(command.showScreen))
    }

    /**
     * Only ActivityNotFoundException is caught and routed to unexistingActivity; any other
     * exception propagates.
     */
    private fun startActivitySafely(screen: Screen, activityIntent: Intent, options: Bundle?) {
        try {
            activity.startActivity(activityIntent, options)
        } catch (e: ActivityNotFoundException) {
            unexistingActivity(screen, activityIntent)
        }
    }

    /**
     * Blocks only when the top fragment is a BaseBottomSheetDialogFragment whose canHandleScreen
     * rejects the screen. A null top fragment, or any other fragment type, passes.
     */
    private fun isNavigationBlocked(screen: NamedItem, lastFragment: Fragment?): Boolean {
        return if (lastFragment !is BaseBottomSheetDialogFragment<*, *, *, *, *, *, *> ||
            lastFragment.canHandleScreen(screen)
        ) {
            false
        } else {
            logger.info(
                "not allowed to navigate " +
                    "from ${lastFragment.javaClass.simpleName} " +
                    "to ${screen.javaClass.simpleName}: " +
                    "override BaseDialogFragment.allowNavigationTo() if needed"
            )
            true
        }
    }

    /**
     * Returns false only for screens that are neither FragmentScreen nor ScreenTarget, which lets
     * the normal forward proceed. FragmentScreen is tested first, so it wins if a screen is both.
     */
    private fun forwardDialogCommand(screen: NamedItem, lastFragment: Fragment?): Boolean {
        return when {
            screen is FragmentScreen -> {
                val parentClass = screen.fragmentClass
                // The comparison is on exact classes. If fragmentClass is X and the top fragment
                // is a subclass of X, the forward is rejected and logged, but true is still
                // returned, so the forward is dropped.
                if (lastFragment == null || parentClass != lastFragment.javaClass) {
                    logger.info(
                        "not allowed to navigate " +
                            "from ${lastFragment?.javaClass?.simpleName} " +
                            "to ${screen.javaClass.simpleName}: " +
                            "expected parent ${parentClass.simpleName}"
                    )
                } else {
                    val tag = screen.tag
                    val fragment = createFragment(screen) as DialogFragment
                    // The dialog is hosted in the top fragment's child manager, so fragmentBack
                    // later finds it through findTopVisibleChildFragment.
                    fragment.show(lastFragment.childFragmentManager, tag)
                    // The transaction runs synchronously so the dialog is present before the next
                    // command inspects the fragments.
                    lastFragment.childFragmentManager.executePendingTransactions()
                }
                true
            }

            screen is ScreenTarget -> {
                (createFragment(screen) as DialogFragment).show(fragmentManager, screen.tag)
                fragmentManager.executePendingTransactions()
                true
            }

            else -> false
        }
    }

    /**
     * Overrides [FragmentNavigatorBase.applyCommands] for logging.
     */
    override fun applyCommands(commands: Array<out Command>) {
        logger.info("applyCommands: $commands")
        super.applyCommands(commands)
    }

    /**
     * Overrides [FragmentNavigatorBase.activityBack] for logging.
     */
    override fun activityBack() {
        logger.info("activityBack")
        super.activityBack()
    }

    /**
     * Overrides [FragmentNavigatorBase.activityForward] for logging.
     */
    override fun activityForward(command: Forward) {
        logger.info("activityForward $command")
        // Requires the command's screen to be a Screen; the cast throws otherwise.
        val screen = command.screen as Screen
        // A null Intent means the screen is fragment-based, so it goes through this class's
        // guarded fragmentForward.
        when (val activityIntent = screen.createIntent(activity)) {
            null -> {
                fragmentForward(command)
            }

            else -> {
                startActivitySafely(screen, activityIntent, createStartActivityOptions(command, activityIntent))
            }
        }
    }

    /**
     * Overrides [FragmentNavigatorBase.activityReplace] for logging.
     */
    override fun activityReplace(command: Replace) {
        logger.info("activityReplace: $command")
        val screen = command.screen as Screen
        when (val activityIntent = screen.createIntent(activity)) {
            null -> {
                fragmentReplace(command)
            }

            else -> {
                startActivitySafely(screen, activityIntent, createStartActivityOptions(command, activityIntent))
                // finish() runs after the start attempt, including when the activity was not found
                // and unexistingActivity handled it.
                activity.finish()
            }
        }
    }

    /**
     * Overrides [FragmentNavigatorBase.applyCommand] for logging.
     */
    override fun applyCommand(command: Command) {
        logger.info("applyCommand: $command")
        // BackAndShowScreens is handled here rather than passed to super.applyCommand.
        when (command) {
            is BackAndShowScreens -> applyWithTransitionGuard(command)
            else -> super.applyCommand(command)
        }
    }

    /**
     * Overrides [FragmentNavigatorBase.backTo] for logging.
     */
    override fun backTo(command: BackTo) {
        logger.info("backTo: $command")
        super.backTo(command)
    }

    /**
     * Overrides [FragmentNavigatorBase.backToUnexisting] for logging.
     */
    override fun backToUnexisting(screen: Screen) {
        logger.warn("backToUnexisting: $screen")
        super.backToUnexisting(screen)
    }

    /**
     * Overrides [FragmentNavigatorBase.createFragment] for logging.
     */
    override fun createFragment(screen: Screen): Fragment? {
        logger.info("createFragment: $screen")
        return super.createFragment(screen)
    }

    /**
     * Overrides [FragmentNavigatorBase.createStartActivityOptions] for logging.
     */
    override fun createStartActivityOptions(
        command: Command,
        activityIntent: Intent
    ): Bundle? {
        logger.info("createStartActivityOptions: $command $activityIntent")
        return super.createStartActivityOptions(command, activityIntent)
    }

    /**
     * Overrides [FragmentNavigatorBase.errorOnApplyCommand] for logging.
     */
    override fun errorOnApplyCommand(command: Command, error: RuntimeException) {
        logger.warn("errorOnApplyCommand: $command $error")
        super.errorOnApplyCommand(command, error)
    }

    /**
     * Overrides [FragmentNavigatorBase.errorWhileCreatingScreen] for logging.
     */
    override fun errorWhileCreatingScreen(screen: Screen) {
        logger.warn("errorWhileCreatingScreen: $screen")
        super.errorWhileCreatingScreen(screen)
    }

    /**
     * Overrides [FragmentNavigatorBase.fragmentBack] for logging and handling back press properly:
     * takes the last visible fragment of the current fragment manager and descends into its
     * visible children. If the found fragment is a [DialogFragment], it dismisses it.
     */
    override fun fragmentBack() {
        logger.info("fragmentBack")

        // Takes the last visible fragment in list order from the navigator's manager as the
        // starting point.
        val parentFragment = fragmentManager.fragments.findLast { it.isVisible }
        val fragment = findTopVisibleChildFragment(parentFragment)
        // For example, when a bottom sheet is open inside the current screen, a back press only
        // dismisses the sheet.
        if (fragment is DialogFragment) {
            fragment.dismiss()
            return
        }

        super.fragmentBack()
    }

    /**
     * Overrides [FragmentNavigatorBase.fragmentForward] for logging, skipping a second unlock
     * screen and ignoring forwards that are not allowed.
     */
    override fun fragmentForward(command: Forward) {
        logger.info("fragmentForward: $command")
        val screen = command.screen
        // Checks every fragment in the manager, visible or not, so a hidden UnlockFragment also
        // suppresses a new unlock screen.
        if (screen is UnlockScreen &&
            fragmentManager.fragments.any { it is UnlockFragment }
        ) {
            logger.info("there is another instance of unlock")
            return
        }
        val fragment = fragmentManager.fragments.findLast { it.isVisible }
        // Checks against the deepest visible child, so a dialog shown inside a fragment is what
        // the guards see.
        if (!shouldIgnoreForward(screen, findTopVisibleChildFragment(fragment))) {
            super.fragmentForward(command)
        }
    }

    /**
     * Overrides [FragmentNavigatorBase.fragmentReplace] for logging.
     */
    override fun fragmentReplace(command: Replace) {
        logger.info("fragmentReplace: $command")
        super.fragmentReplace(command)
    }

    /**
     * Overrides [FragmentNavigatorBase.setupFragmentTransaction] for logging.
     */
    override fun setupFragmentTransaction(
        command: Command,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction
    ) {
        logger.info("setupFragmentTransaction: $command $currentFragment $nextFragment $fragmentTransaction")
        super.setupFragmentTransaction(
            command,
            currentFragment,
            nextFragment,
            fragmentTransaction
        )
    }

    /**
     * Overrides [FragmentNavigatorBase.unexistingActivity] for logging.
     */
    override fun unexistingActivity(screen: Screen, activityIntent: Intent) {
        logger.warn("unexistingActivity: $screen")
        super.unexistingActivity(screen, activityIntent)
    }
}
