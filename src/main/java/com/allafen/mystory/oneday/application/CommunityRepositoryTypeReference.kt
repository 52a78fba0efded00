/*
 * Subclassing Kodein's TypeReference keeps the CommunityRepository type argument readable at
 * runtime for bindings.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CommunityRepository

import org.kodein.di.TypeReference

class CommunityRepositoryTypeReference : TypeReference<CommunityRepository>() {
}
