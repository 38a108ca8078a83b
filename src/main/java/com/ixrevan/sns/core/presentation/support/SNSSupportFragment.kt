package com.ixrevan.sns.core.presentation.support

import androidx.fragment.app.Fragment
import com.zallavo.wallet.R

/** The SDK's support screen: how to reach support. */
class SNSSupportFragment : Fragment(R.layout.sns_fragment_support) {

    companion object {
        fun newInstance(): SNSSupportFragment = SNSSupportFragment()
    }
}
