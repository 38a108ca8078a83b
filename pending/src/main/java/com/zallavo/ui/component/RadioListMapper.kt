package com.zallavo.ui.component

import com.zallavo.ui.component.RadioListComponent.Item.ItemData
import com.zallavo.ui.component.RadioListComponent.Item.Loading

/**
 * A Loading placeholder never counts as selected. ItemData reports its radio view's flag.
 */
val RadioListComponent.Item.isSelected: Boolean
  get() = when (this) {
    is ItemData -> radioView.isSelected
    Loading -> false
  }
