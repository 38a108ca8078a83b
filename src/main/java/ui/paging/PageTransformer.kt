package ui.paging

import androidx.viewpager2.widget.ViewPager2

/**
 * Moves a pager's pages as they scroll.
 */
interface PageTransformer : ViewPager2.PageTransformer
