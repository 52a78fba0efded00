/*
 * Builds a LoginRepository from two container bindings, OneDayApiV2 and SalesApi, each looked up
 * untagged through its own type token.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.LoginRepository
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein

@Suppress(
    "REDUNDANT_PROJECTION", "ObjectPropertyName",
    "RemoveRedundantQualifierName", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "NOTHING_TO_INLINE",
)
internal object LoginRepositoryBinding : (NoArgBindingKodein<*>) -> LoginRepository {
    /**
     * Argument order must match LoginRepository's constructor, with OneDayApiV2 first and SalesApi
     * second. A missing binding throws before construction.
     */
    override fun invoke(p: NoArgBindingKodein<*>) = LoginRepository(
        p.dkodein.Instance(TT(LoginRepositoryBindingOneDayApiV2TypeRef()), null),
        p.dkodein.Instance(TT(LoginRepositoryBindingSalesApiTypeRef()), null))
}
