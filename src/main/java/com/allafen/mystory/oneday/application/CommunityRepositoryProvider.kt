/*
 * Turns a Kodein binding context into a CommunityRepository by looking up its single dependency,
 * SalesApi, and passing it to the constructor.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.CommunityRepository
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object CommunityRepositoryProvider : Function1<NoArgBindingKodein<*>, CommunityRepository> {
  override operator fun invoke(bind: NoArgBindingKodein<*>): CommunityRepository {
    // The anonymous TypeReference subclass keeps the full generic type at runtime, and the null
    // tag selects the untagged SalesApi binding.
    val salesApi: SalesApi = bind.dkodein.Instance(TT(object : TypeReference<SalesApi>() {}), null)
    return CommunityRepository(salesApi)
  }
}
