/*
 * Subclassing Kodein's TypeReference keeps the MediaRepository type argument readable at runtime
 * for bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository

import org.kodein.di.TypeReference

class MediaRepositoryTypeReference : TypeReference<MediaRepository>() {
}
