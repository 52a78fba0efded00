/*
 * Assembles a CompilationRepository inside a Kodein binding from two resolved dependencies,
 * CompilationApi first and then SalesApi, handed to the constructor in that order.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.controllers.CompilationApi
import com.allafen.mystory.oneday.controllers.SalesApi
import com.allafen.mystory.oneday.repository.CompilationRepository
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object CompilationRepositoryProvider :
  Function1<NoArgSimpleBindingKodein<*>, CompilationRepository> {
  override operator fun invoke(bind: NoArgSimpleBindingKodein<*>): CompilationRepository {
    // Both lookups pass a null tag, so only untagged bindings match; if either type is unbound,
    // the lookup fails before the constructor runs.
    val api: CompilationApi = bind.dkodein.Instance(TT(object : TypeReference<CompilationApi>() {}), null)
    val salesApi: SalesApi = bind.dkodein.Instance(TT(object : TypeReference<SalesApi>() {}), null)
    return CompilationRepository(api, salesApi)
  }
}
