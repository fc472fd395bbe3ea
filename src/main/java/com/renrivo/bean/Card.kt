/*
 * Common shape of every card in a card list: a title and a jump link, both nullable.
 */
package com.renrivo.bean

interface Card {

  val jumpLink: JumpLink?

  val title: String?
}
