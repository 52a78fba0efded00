package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "USELESS_CAST", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object ChannelRepositoryBinding : (NoArgBindingKodein<*>) -> ChannelRepository {
    /**
     * Resolves the untagged SalesApi binding on each call. The DKodeinAware cast throws
     * ClassCastException if the binding context does not implement it.
     */
    override fun invoke(p: NoArgBindingKodein<*>) =
        ChannelRepository((p as DKodeinAware).dkodein.Instance(TT(ChannelRepositoryBindingSalesApiTypeRef()), null))
}
