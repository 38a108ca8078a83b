/*
 * Shows one welcome page: an image, a title and a description passed in through the fragment's
 * arguments bundle. newInstance stores these under private keys, and onViewCreated reads them back
 * into the views, so a fragment that the system recreates from its arguments shows the same page.
 */
package com.zallavo.presentation.fragments.welcome

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.ui.binding2.InfoItemBinding
import com.zallavo.wallet.R

class WelcomePageFragment : Fragment(R.layout.fragment_welcome_page) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout set in the constructor must contain the image, title and description views
        // that InfoItemBinding expects.
        val binding = InfoItemBinding.bind(view)
        val args = requireArguments()
        binding.image.setImageResource(args.getInt(ARG_IMAGE))
        // A missing title or description shows as empty text rather than null.
        binding.title.text = args.getString(ARG_TITLE, "")
        binding.description.text = args.getString(ARG_DESCRIPTION, "")
    }

    companion object Factory {

        private const val ARG_IMAGE = "image_arg"
        private const val ARG_TITLE = "title_arg"
        private const val ARG_DESCRIPTION = "description_arg"

        fun newInstance(
            @DrawableRes image: Int,
            title: String,
            description: String
        ): WelcomePageFragment = WelcomePageFragment().apply {
            arguments = bundleOf(
                ARG_IMAGE to image,
                ARG_TITLE to title,
                ARG_DESCRIPTION to description
            )
        }
    }
}
