/*
 * Wraps another card and reuses its title and jump link as a separate card type.
 */
package com.renrivo.bean

data class TitleCard(val card: Card) : Card {
    override val jumpLink: JumpLink?
        get() = card.jumpLink

    override val title: String?
        get() = card.title
}
