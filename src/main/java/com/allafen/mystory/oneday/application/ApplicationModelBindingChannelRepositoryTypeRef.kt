package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TypeReference

/**
 * Runtime type key for ApplicationModel's ChannelRepository, kept through erasure by subclassing.
 */
class ApplicationModelBindingChannelRepositoryTypeRef : TypeReference<ChannelRepository>()
