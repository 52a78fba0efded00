/*
 * Builds a SingleMediaPlayerFactory around the MediaRepository resolved from Kodein. Unlike the
 * view-model factory providers in this package, it receives NoArgSimpleBindingKodein, the same
 * receiver MediaRepositoryProvider takes.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein

internal object SingleMediaPlayerFactoryProvider :
  Function1<NoArgSimpleBindingKodein<*>, SingleMediaPlayerFactory> {
  override operator fun invoke(bind: NoArgSimpleBindingKodein<*>): SingleMediaPlayerFactory {
    val mediaRepository: MediaRepository =
      bind.dkodein.Instance(TT(object : TypeReference<MediaRepository>() {}), null)
    return SingleMediaPlayerFactory(mediaRepository)
  }
}
