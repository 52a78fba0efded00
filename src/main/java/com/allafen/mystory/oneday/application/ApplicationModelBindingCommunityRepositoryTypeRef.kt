package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CommunityRepository
import org.kodein.di.TypeReference

/**
 * Runtime type key for ApplicationModel's CommunityRepository, kept through erasure by subclassing.
 */
class ApplicationModelBindingCommunityRepositoryTypeRef : TypeReference<CommunityRepository>()
