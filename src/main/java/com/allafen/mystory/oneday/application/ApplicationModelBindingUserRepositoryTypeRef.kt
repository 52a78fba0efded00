package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import org.kodein.di.TypeReference

/**
 * Runtime type key for ApplicationModel's UserRepository, kept through erasure by subclassing.
 */
class ApplicationModelBindingUserRepositoryTypeRef : TypeReference<UserRepository>()
