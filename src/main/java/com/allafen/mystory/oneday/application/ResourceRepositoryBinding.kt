/*
 * Creates a ResourceRepository from the OneDayApplication passed in at construction, with no
 * container lookup at all.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ResourceRepository
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "USELESS_CAST", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal class ResourceRepositoryBinding(val application: OneDayApplication) :
    (NoArgBindingKodein<*>) -> ResourceRepository {
    /**
     * The Kodein receiver is ignored, and every call wraps the same application instance held by
     * this binding.
     */
    override fun invoke(p: NoArgBindingKodein<*>) = ResourceRepository(application)
}
