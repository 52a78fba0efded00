/*
 * Holds events with read identifiers, merging later pages into both lists in place.
 */
package com.allafen.mystory.oneday.sales.model.response

data class EventResponseModel(
  var events: ArrayList<Event>,
  var read: ArrayList<String>
) {
  fun addNewEvents(model: EventResponseModel, shouldAddAtTop: Boolean = false) {
    if (shouldAddAtTop) {
      // Index 0 inserts the batch ahead, in its order.
      this.events.addAll(0, model.events)
      this.read.addAll(0, model.read)
    } else {
      this.events.addAll(model.events)
      this.read.addAll(model.read)
    }
  }
}
