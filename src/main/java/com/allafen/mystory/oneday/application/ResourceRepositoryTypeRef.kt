/*
 * Type token for ResourceRepository, letting Kodein resolve that binding by its exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ResourceRepository
import org.kodein.di.TypeReference

class ResourceRepositoryTypeRef : TypeReference<ResourceRepository>()
