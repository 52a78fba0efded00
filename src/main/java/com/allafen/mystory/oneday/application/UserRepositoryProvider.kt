/*
 * Constructs a UserRepository from the untagged SalesApi binding. CommunityRepositoryProvider
 * resolves the same SalesApi type but receives NoArgBindingKodein rather than
 * NoArgSimpleBindingKodein.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.UserRepository
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object UserRepositoryProvider : Function1<NoArgSimpleBindingKodein<*>, UserRepository> {
  override operator fun invoke(bind: NoArgSimpleBindingKodein<*>): UserRepository {
    val salesApi: SalesApi = bind.dkodein.Instance(TT(object : TypeReference<SalesApi>() {}), null)
    return UserRepository(salesApi)
  }
}
