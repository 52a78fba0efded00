/*
 * Creates a ChannelRepository from the container's SalesApi binding. The object is a function
 * value, so it can be handed to Kodein wherever a creator taking NoArgBindingKodein is expected.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object ChannelRepositoryBinding : (NoArgBindingKodein<*>) -> ChannelRepository {
    /**
     * Resolves the untagged SalesApi binding on each call.
     */
    override fun invoke(p: NoArgBindingKodein<*>) =
        ChannelRepository(p.dkodein.Instance(TT(ChannelRepositoryBindingSalesApiTypeRef()), null))
}
