/*
 * Reads whether a radio list item is selected; a loading item never counts as selected.
 */
package com.zallavo.ui.component

import com.zallavo.ui.component.RadioListComponent.Item.Data as ItemData
import com.zallavo.ui.component.RadioListComponent.Item.Loading

internal val RadioListComponent.Item.isSelected: Boolean
  get() = when (this) {
    is ItemData -> radioView.isSelected
    Loading -> false
  }
