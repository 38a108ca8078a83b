// Stand-in (stubs/): DivKit's pager page transformer (DivKit is not served by the registry).
package ui.paging

import androidx.viewpager2.widget.ViewPager2

/**
 * Moves a pager's pages as they scroll.
 */
interface PageTransformer : ViewPager2.PageTransformer
