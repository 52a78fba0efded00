/*
 * Subclassing Kodein's TypeReference keeps the EventRepository type argument readable at runtime
 * for bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.EventRepository

import org.kodein.di.TypeReference

class EventRepositoryTypeReference : TypeReference<EventRepository>() {
}
