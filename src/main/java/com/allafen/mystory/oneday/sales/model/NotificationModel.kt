/*
 * Turns an event response into a newest-first list of notification entries. groupEvents splits
 * non-comment events by media and then by event identifier, and builds one NotificationModel per
 * group from the group's newest event, with a combined title. Each comment event becomes its own
 * entry. getName builds a phrase from the distinct people in a group, and getTitleDescription
 * wraps that phrase in a sentence for the event type. The description and icon are computed each
 * time they are read.
 */
package com.allafen.mystory.oneday.sales.model

import com.allafen.mystory.R
import com.allafen.mystory.oneday.sales.model.response.Event
import com.allafen.mystory.oneday.sales.model.response.EventResponseModel
import com.allafen.mystory.oneday.util.DateUtil

data class NotificationModel(
    var prospectName: String? = null,
    var eventType: String? = null,
    var createdEp: Long? = null,
    var contactName: String? = null,
    var eventUuids: List<String> = emptyList(),
    var entityUuids: List<String> = emptyList(),
    var comment: String = "",
    var mediaThumbnail: String? = null,
    var mediaUuids: List<String> = emptyList(),
    var channelUuid: String? = null,
    var relativeDate: String? = null,
    var title: String? = null
) {
    /**
     * This UI expand flag has a JVM-transient backing field, so serializers that honour that flag
     * skip it.
     */
    @Transient
    var isExpand: Boolean = false

    fun getDescription(): String {
        // A null createdEp is passed as 0, and an empty result from getTimePassed is shown as
        // "Just now".
        val timePassed = DateUtil.getTimePassed(createdEp ?: 0L).run { ifEmpty { "Just now" } }
        return "$timePassed • $prospectName"
    }

    /**
     * A null or unrecognised eventType gives 0 rather than a drawable id, so callers must handle
     * the no-icon case.
     */
    val typeImageResource: Int
        get() = when (eventType) {
            MediaIdentifier.comment -> R.drawable.ic_comment
            MediaIdentifier.textDeliver, MediaIdentifier.emailDeliver -> R.drawable.ic_delivered
            MediaIdentifier.videoPlayed -> R.drawable.ic_played
            MediaIdentifier.textopened, MediaIdentifier.emailOpen -> R.drawable.ic_loader
            else -> 0
        }

    companion object {
        fun groupEvents(eventResponseModel: EventResponseModel): ArrayList<NotificationModel> {
            // Grouping logic

            // 1. Filter comments
            // 2. Group by mediaUuid and Sort by createdEp

            val groupedModels = mutableListOf<NotificationModel>()
            val events = eventResponseModel.events

            // This list holds every event except comments. Comments are added
            // separately below, one entry each, so they are never merged.
            val nonCommentEvents = events.filter { it.identifier != MediaIdentifier.comment }
            // groupBy keeps keys in first-seen order, and events with a null mediaUuid all fall
            // into one shared group.
            val groupedEvents = nonCommentEvents.groupBy {
                it.mediaUuid
            }
            val firstLevelGrouping: MutableList<List<Event>> = mutableListOf()
            groupedEvents.values.forEach {
                // Splitting again by identifier keeps different event kinds on the same media
                // apart. For example, a delivered and an opened event on one video give two
                // entries. Every inner list is non-empty, so the first() call below cannot throw.
                val innerGroups = it.groupBy { innerItem -> innerItem.identifier }
                innerGroups.entries.forEach { entry ->
                    firstLevelGrouping.add(entry.value)
                }
            }

            firstLevelGrouping.forEach { grouping ->
                //sorted by dates
                val sortedEvents = grouping.sortedByDescending { it.createdEp }
                // After the descending sort, the newest event supplies the group's single-valued
                // fields, such as type, time, thumbnail and channel.
                val first = sortedEvents.first()

                // The title gets the full sentence, while contactName gets only the name phrase
                // from the same list.
                val title = getName(sortedEvents)
                val prospectName = first.prospectName
                val eventType = first.identifier
                val createdEp = first.createdEp
                val contactName =
                    getName(sortedEvents, nameOnly = true)
                val eventUUIDs = sortedEvents.map { inner -> inner.eventUuid }
                // Null entity and media ids are dropped, so these lists can be shorter than
                // eventUuids.
                val entityUuids = sortedEvents.mapNotNull { it.entityUuid }
                val mediaThumbnailUrl = first.mediaThumbnailUrl
                val mediaUuids = sortedEvents.mapNotNull { it.mediaUuid }
                val channelUuid = first.channelUuid
                val createdDate = first.createdDate

                val prospectModel = NotificationModel(
                    prospectName = prospectName,
                    eventType = eventType,
                    createdEp = createdEp,
                    contactName = contactName,
                    eventUuids = eventUUIDs,
                    entityUuids = entityUuids,
                    mediaThumbnail = mediaThumbnailUrl,
                    mediaUuids = mediaUuids,
                    channelUuid = channelUuid,
                    relativeDate = createdDate,
                    title = title,
                )

                groupedModels.add(prospectModel)
            }

            val filteredComments = events.filter {
                it.identifier == MediaIdentifier.comment
            }

            filteredComments.forEach { comment ->
                val prospectName = comment.prospectName
                val prospectFirstName = getName(listOf(comment))
                val eventType = comment.identifier
                val createdEp = comment.createdEp
                val contactName =
                    getName(listOf(comment), nameOnly = true)
                // listOfNotNull gives an empty list instead of a one-element list holding null.
                val eventUUIDs = listOfNotNull(comment.eventUuid)
                val entityUuids = listOfNotNull(comment.entityUuid)
                val mediaThumbnailUrl = comment.mediaThumbnailUrl
                val mediaUuids = listOfNotNull(comment.mediaUuid)
                val channelUuid = comment.channelUuid
                val createdDate = comment.createdDate

                // For a comment, getName already ends with "commented: ", so this gives, for
                // example, "Ann Lee commented: Great video". A null comment adds nothing.
                val title = prospectFirstName + (comment.comment ?: "")

                val prospectModel = NotificationModel(
                    prospectName = prospectName,
                    eventType = eventType,
                    createdEp = createdEp,
                    contactName = contactName,
                    eventUuids = eventUUIDs,
                    entityUuids = entityUuids,
                    comment = comment.comment ?: "",
                    mediaThumbnail = mediaThumbnailUrl,
                    mediaUuids = mediaUuids,
                    channelUuid = channelUuid,
                    relativeDate = createdDate,
                    title = title,
                )

                groupedModels.add(prospectModel)
            }

            // Groups and comments are merged into one list by createdEp, newest first. Entries
            // with a null createdEp compare lowest and end up last.
            return ArrayList(groupedModels.sortedByDescending { it.createdEp })
        }

        private fun getName(events: List<Event>, nameOnly: Boolean = false): String {
            val first = events.first()
            // Video, comment and "none" events identify the person by userName; other events use
            // toUsername. The same choice drives both de-duplication and the first and last name
            // lookups.
            val isVideoEvent = first.identifier == MediaIdentifier.videoPlayed
                    || first.identifier == MediaIdentifier.comment
                    || first.identifier == MediaIdentifier.none
            var firstName = ""
            val seenEmails = HashSet<String?>()
            // HashSet.add returns false for a key it has already seen, so only the first (newest)
            // event per person is kept. All null keys count as one person.
            val uniqueByEmail = events.filter {
                seenEmails.add(if (isVideoEvent) it.userName else it.toUsername)
            }
            // With four unique people, other is 2 and the phrase is "A, B and others". With three,
            // it is "A, B and other".
            if (uniqueByEmail.size > 2) {
                val other = uniqueByEmail.size - 2
                firstName =
                    "${first.getFirstName(isVideoEvent)}, ${
                        uniqueByEmail[1].getFirstName(
                            isVideoEvent
                        )
                    } and other${if (other == 1) "" else "s"}"
            } else if (uniqueByEmail.size == 2) {
                firstName =
                    "${first.getFirstName(isVideoEvent)} and ${
                        uniqueByEmail.get(1).getFirstName(isVideoEvent)
                    }"
            } else if (uniqueByEmail.size == 1) {
                // A single person gets first plus last name, and the space is added only when the
                // last name is not empty.
                val lastName = first.getLastName(isVideoEvent)
                val first = first.getFirstName(isVideoEvent)
                firstName = "${first}${if (lastName.isNotEmpty()) " $lastName" else ""}"
            }

            // events must be non-empty because first() is called on it above. The lists built in
            // groupEvents are never empty.
            return if (nameOnly) firstName else getTitleDescription(first.identifier, firstName)
        }

        private fun getTitleDescription(mediaType: String?, firstName: String): String {
            // Any identifier not listed here, including "none", produces an empty title.
            return when (mediaType) {
                MediaIdentifier.emailOpen -> "$firstName opened the email"
                MediaIdentifier.emailDeliver -> "Your email was successfully delivered to $firstName"
                MediaIdentifier.videoPlayed -> "$firstName played the video"
                MediaIdentifier.textDeliver -> "Your text message was successfully delivered to $firstName"
                MediaIdentifier.textopened -> "$firstName opened the text message"
                MediaIdentifier.comment -> "$firstName commented: "
                else -> ""
            }
        }
    }
}
