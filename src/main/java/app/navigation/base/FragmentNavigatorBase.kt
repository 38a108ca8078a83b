/*
 * Applies batches of navigation commands to an activity. For each batch it first flushes pending
 * fragment transactions and copies the back-stack names into localStackCopy, then runs the
 * commands in order. Every pop and push also updates the copy, so later commands in the same batch
 * see the stack as it will be once the asynchronous commits run. Subclasses hook in through the
 * open methods for transitions, activity options and error handling.
 */
package app.navigation.base

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.events.Sink
import events.Back
import events.BackTo
import events.Command
import events.Forward
import events.Replace
import navigation.Screen
import java.util.LinkedList

/**
 * Applies the navigation commands of an [app.events.MessageSource] to an activity: screens with an
 * intent start activities, the others are fragments in [containerId], kept on the fragment back
 * stack under their names.
 */
abstract class FragmentNavigatorBase(
    protected val activity: FragmentActivity,
    protected val containerId: Int,
) : Sink {

    protected val fragmentManager: FragmentManager = activity.supportFragmentManager

    /** The names on the fragment back stack, as this navigator knows them while applying a batch. */
    protected var localStackCopy: LinkedList<String> = LinkedList()

    override fun deliver(events: Array<Command>) = applyCommands(events)

    open fun applyCommands(commands: Array<out Command>) {
        // Flushes earlier commits so the back-stack count read next includes them; without this,
        // entries from the previous batch could be missing from the copy.
        fragmentManager.executePendingTransactions()
        // popBackStack and commit are asynchronous, so commands track names in the copy rather
        // than reading the FragmentManager after each one.
        copyStackToLocal()
        for (command in commands) {
            // Each command's RuntimeException goes to errorOnApplyCommand, which rethrows by
            // default and so ends the rest of the batch.
            try {
                applyCommand(command)
            } catch (e: RuntimeException) {
                errorOnApplyCommand(command, e)
            }
        }
    }

    private fun copyStackToLocal() {
        localStackCopy = LinkedList()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            // Unnamed entries are skipped, so the copy may hold fewer names than
            // backStackEntryCount.
            fragmentManager.getBackStackEntryAt(i).name?.let { localStackCopy.add(it) }
        }
    }

    /**
     * Commands of any other type match no branch and are ignored.
     */
    open fun applyCommand(command: Command) {
        when (command) {
            is Forward -> activityForward(command)
            is Replace -> activityReplace(command)
            is BackTo -> backTo(command)
            is Back -> fragmentBack()
        }
    }

    open fun activityForward(command: Forward) {
        // A screen that is not a navigation.Screen fails this cast, and applyCommands handles that
        // like any other RuntimeException.
        val screen = command.screen as Screen
        val activityIntent = screen.createIntent(activity)
        // A non-null intent means the screen is an activity; null means it is a fragment.
        if (activityIntent != null) {
            checkAndStartActivity(screen, activityIntent, createStartActivityOptions(command, activityIntent))
        } else {
            fragmentForward(command)
        }
    }

    open fun fragmentForward(command: Forward) {
        val screen = command.screen as Screen
        // A null fragment drops the command; this is reached only when errorWhileCreatingScreen is
        // overridden not to throw.
        val fragment = createFragment(screen) ?: return
        val transaction = fragmentManager.beginTransaction()
        // The current fragment is looked up before the replace, so transaction setup sees the
        // outgoing fragment.
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
        transaction
            .replace(containerId, fragment, screen.tag)
            .addToBackStack(screen.name)
            .commit()
        // Records the same name the entry was added under, as copyStackToLocal would read it after
        // the commit.
        localStackCopy.add(screen.name)
    }

    open fun fragmentBack() {
        // An empty copy means no stacked fragment is left to pop, so back finishes the activity.
        if (localStackCopy.size > 0) {
            fragmentManager.popBackStack()
            localStackCopy.removeLast()
        } else {
            activityBack()
        }
    }

    open fun activityBack() {
        activity.finish()
    }

    open fun activityReplace(command: Replace) {
        val screen = command.screen as Screen
        val activityIntent = screen.createIntent(activity)
        if (activityIntent != null) {
            checkAndStartActivity(screen, activityIntent, createStartActivityOptions(command, activityIntent))
            // finish runs whether or not checkAndStartActivity found a handler for the intent.
            activity.finish()
        } else {
            fragmentReplace(command)
        }
    }

    open fun fragmentReplace(command: Replace) {
        val screen = command.screen as Screen
        val fragment = createFragment(screen) ?: return
        val transaction = fragmentManager.beginTransaction()
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
        // The top entry is popped and the new fragment is pushed in its place, keeping the depth:
        // [A, B] replaced by C gives [A, C].
        if (localStackCopy.size > 0) {
            fragmentManager.popBackStack()
            localStackCopy.removeLast()
            transaction
                .replace(containerId, fragment, screen.tag)
                .addToBackStack(screen.name)
                .commit()
            localStackCopy.add(screen.name)
        } else {
            // At the root the fragment replaces the container without a back-stack entry, so back
            // from it finishes the activity.
            transaction
                .replace(containerId, fragment, screen.tag)
                .commit()
        }
    }

    /** Goes back to the command's screen, or to the root when it names none. */
    open fun backTo(command: BackTo) {
        val screen = command.screen
        if (screen == null) {
            backToRoot()
            return
        }
        val index = localStackCopy.indexOf(screen.name)
        if (index != -1) {
            val size = localStackCopy.size
            // Removes size - index - 1 names, leaving the target on top: for [A, B, C, D] and B
            // (index 1) it removes two, leaving [A, B].
            for (i in 1 until size - index) {
                localStackCopy.removeLast()
            }
            // Flag 0 pops the entries above the named one and keeps that entry, matching the copy.
            fragmentManager.popBackStack(screen.name, 0)
        } else {
            backToUnexisting(screen as Screen)
        }
    }

    private fun backToRoot() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only a fragment that
        // was added without a back-stack entry.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        localStackCopy.clear()
    }

    /** The screen is not on the stack: goes back to the root. */
    open fun backToUnexisting(screen: Screen) {
        backToRoot()
    }

    /**
     * A null fragment is reported through errorWhileCreatingScreen, which throws by default, so
     * the null return is reached only through an override.
     */
    open fun createFragment(screen: Screen): Fragment? {
        val fragment = screen.createFragment()
        if (fragment == null) {
            errorWhileCreatingScreen(screen)
        }
        return fragment
    }

    /**
     * Defaults to null, so activities start with no extra options unless a subclass supplies a
     * bundle.
     */
    open fun createStartActivityOptions(command: Command, activityIntent: Intent): Bundle? = null

    private fun checkAndStartActivity(screen: Screen, activityIntent: Intent, options: Bundle?) {
        // resolveActivity is null when no installed activity handles the intent; then
        // startActivity is skipped and it never throws ActivityNotFoundException.
        if (activityIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(activityIntent, options)
        } else {
            unexistingActivity(screen, activityIntent)
        }
    }

    /** Called when no activity can handle the screen's intent; does nothing by default. */
    open fun unexistingActivity(screen: Screen, activityIntent: Intent) {
        // nop
    }

    /**
     * Called before replace() while the transaction is still open, so overrides can add animations
     * or shared elements to it.
     */
    open fun setupFragmentTransaction(
        command: Command,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction,
    ) {
        // nop
    }

    /**
     * The default throws; applyCommands catches the exception and passes it to
     * errorOnApplyCommand.
     */
    open fun errorWhileCreatingScreen(screen: Screen) {
        throw RuntimeException("Can't create a screen: ${screen.name}")
    }

    open fun errorOnApplyCommand(command: Command, error: RuntimeException) {
        throw error
    }
}
