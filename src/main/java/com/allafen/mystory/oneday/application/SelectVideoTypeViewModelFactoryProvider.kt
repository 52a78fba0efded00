/*
 * Creates a SelectVideoTypeViewModelFactory around the untagged UserRepository found in the Kodein
 * context. UserRepositoryProvider in this package builds that repository type from SalesApi.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SelectVideoTypeViewModelFactoryProvider :
  Function1<NoArgBindingKodein<*>, SelectVideoTypeViewModelFactory> {
  /**
   * The receiver is NoArgBindingKodein, which is DKodeinAware and exposes dkodein for
   * lookups.
   */
  override operator fun invoke(bind: NoArgBindingKodein<*>): SelectVideoTypeViewModelFactory {
    // The TypeReference is an anonymous subclass so the type parameter survives erasure, and a
    // null tag means only the untagged UserRepository binding matches.
    val repository: UserRepository =
      bind.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
    return SelectVideoTypeViewModelFactory(repository)
  }
}
