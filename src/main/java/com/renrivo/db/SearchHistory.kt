/*
 * A search history entry whose equality and hash cover both the name and the timestamp.
 */
package com.renrivo.db

class SearchHistory(
  val name: String,

  val timestamp: Long
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as SearchHistory
    if (name != other.name) return false
    return timestamp == other.timestamp
  }

  /**
   * Matches equals: the same name and timestamp always give the same hash.
   */
  override fun hashCode(): Int = name.hashCode() * 31 + timestamp.hashCode()
}
