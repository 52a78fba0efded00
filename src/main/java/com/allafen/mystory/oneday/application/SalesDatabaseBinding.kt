/*
 * Supplies SalesDatabase to the container. Its Context comes from the untagged Context binding, so
 * a Context must be bound before this binding is first resolved.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.database.SalesDatabase
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object SalesDatabaseBinding : (NoArgSimpleBindingKodein<*>) -> SalesDatabase {
    /**
     * Builds SalesDatabase from the untagged Context binding.
     */
    override fun invoke(p: NoArgSimpleBindingKodein<*>) =
        SalesDatabase(p.dkodein.Instance(TT(SalesDatabaseBindingContextTypeRef()), null))
}
