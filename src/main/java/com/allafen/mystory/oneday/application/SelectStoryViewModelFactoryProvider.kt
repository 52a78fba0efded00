/*
 * Produces a SelectStoryViewModelFactory from the untagged CommunityRepository bound in Kodein.
 * CommunityRepositoryProvider in this package is one provider that builds such a repository from
 * SalesApi.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.CommunityRepository
import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object SelectStoryViewModelFactoryProvider :
  Function1<NoArgBindingKodein<*>, SelectStoryViewModelFactory> {
  override operator fun invoke(bind: NoArgBindingKodein<*>): SelectStoryViewModelFactory {
    // The anonymous TypeReference preserves the generic type for Kodein's lookup.
    val repository: CommunityRepository =
      bind.dkodein.Instance(TT(object : TypeReference<CommunityRepository>() {}), null)
    return SelectStoryViewModelFactory(repository)
  }
}
