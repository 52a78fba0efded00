/*
 * Builds an EventRepository from the untagged SalesApi binding each time Kodein invokes this
 * function object.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.EventRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object EventRepositoryBinding : (NoArgBindingKodein<*>) -> EventRepository {
    /**
     * This consumer has its own SalesApi token, but it names the same type with the same null tag,
     * so it resolves the same binding as the other consumers.
     */
    override fun invoke(p: NoArgBindingKodein<*>) =
        EventRepository(p.dkodein.Instance(TT(EventRepositoryBindingSalesApiTypeRef()), null))
}
