/*
 * Builds a static verification prompt once in init: a message view with a heading line, two
 * bulleted lines and a register action wired to the callback. bind does nothing.
 */
package app.profile.root

import android.view.View
import app.profile.settings.ProfileItem
import app.ui.binding2.MessageViewBinding2
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MessageView
import com.zallavo.wallet.R
import recycler.KoinViewHolder

class VerificationStatusViewHolder(
	containerView: View,
	verificateClickListener: () -> Unit
) : KoinViewHolder<ProfileItem.Navigation.Back>(containerView) {

	override fun bind(item: ProfileItem.Navigation.Back) {}

	/**
	 * Declared before init so that binding is already set when init runs, because initializers
	 * execute in source order.
	 */
	private val binding = MessageViewBinding2.bind(containerView)

	init {
        binding.root.also { view ->
            view.onActionClick = verificateClickListener
            val button = Button.ViewState.Existing(
                Button.State(
                    dependency.getString(R.string.sign_up_register_button),
                    false,
                )
            )
            // The heading and two bullet lines are joined with newlines, and each bullet line
            // starts with a space and a bullet character.
            val message = "${dependency.getString(R.string.profile_root_basic_status_confirm_to)}\n" +
                    " • ${dependency.getString(R.string.profile_root_basic_status_issue_cards)}\n" +
                    " • ${dependency.getString(R.string.profile_root_basic_status_get_limit)}" 

            val state = MessageView.State.InfoWithActionState(
                message = message,
                action = button
            )
            view.setState( state )
        }
	}
}
