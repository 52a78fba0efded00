/*
 * Builds a MediaRepository from the SalesDatabase bound in Kodein. Its receiver is
 * NoArgSimpleBindingKodein, so it fits only bindings that pass that receiver, not
 * NoArgBindingKodein.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.database.SalesDatabase
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object MediaRepositoryProvider : Function1<NoArgSimpleBindingKodein<*>, MediaRepository> {
  override operator fun invoke(bind: NoArgSimpleBindingKodein<*>): MediaRepository {
    val database: SalesDatabase = bind.dkodein.Instance(TT(object : TypeReference<SalesDatabase>() {}), null)
    return MediaRepository(database)
  }
}
