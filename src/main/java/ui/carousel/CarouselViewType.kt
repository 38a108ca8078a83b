package ui.carousel

/** The two kinds of carousel cell: an avatar cell and an item (article) cell. */
enum class CarouselViewType { AVATAR, ITEM }
