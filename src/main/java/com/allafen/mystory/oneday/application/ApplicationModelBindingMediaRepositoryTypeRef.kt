package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import org.kodein.di.TypeReference

/**
 * Runtime type key for ApplicationModel's MediaRepository, kept through erasure by subclassing.
 */
class ApplicationModelBindingMediaRepositoryTypeRef : TypeReference<MediaRepository>()
