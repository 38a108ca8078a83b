/*
 * Reports ReceiverPixFragment as its fragment class but creates a SelectPixAccountDialogFragment,
 * which starts from a PixAccountState built with default arguments.
 */
package app.navigation.screens

import accountselect.model.PixAccountState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixFragment
import com.zallavo.presentation.fragments.c2c.receiver.account.SelectPixAccountDialogFragment
import ui.screen.FragmentScreen

class ReceiverPixScreen : FragmentScreen() {
    override val fragmentClass: Class<ReceiverPixFragment>
        get() = ReceiverPixFragment::class.java

    override fun createFragment(): SelectPixAccountDialogFragment {
        return SelectPixAccountDialogFragment.newInstance(PixAccountState())
    }
}
