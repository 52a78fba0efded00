/*
 * Supplies an EditVideoViewModelFactory from a Kodein binding by resolving the untagged
 * MediaRepository and wrapping it. MediaRepositoryProvider in this package is one provider that
 * builds that repository type from the SalesDatabase.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object EditVideoViewModelFactoryProvider :
  Function1<NoArgBindingKodein<*>, EditVideoViewModelFactory> {
  override operator fun invoke(bind: NoArgBindingKodein<*>): EditVideoViewModelFactory {
    val repository: MediaRepository =
      bind.dkodein.Instance(TT(object : TypeReference<MediaRepository>() {}), null)
    return EditVideoViewModelFactory(repository)
  }
}
