package app.main

import androidx.fragment.app.FragmentActivity
import navigation.fragment.AppFragmentNavigator

/**
 * Navigator intended to work in [MainActivity]
 */
class MainRouter(
    activity: FragmentActivity,
    containerId: Int,
) : AppFragmentNavigator(
    activity = activity,
    containerId = containerId,
)
