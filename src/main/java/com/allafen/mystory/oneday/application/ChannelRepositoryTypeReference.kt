/*
 * Subclassing Kodein's TypeReference keeps the ChannelRepository type argument readable at runtime
 * for bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository

import org.kodein.di.TypeReference

class ChannelRepositoryTypeReference : TypeReference<ChannelRepository>() {
}
