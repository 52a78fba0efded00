/*
 * Creates a CreateVideoViewModelFactory from a Kodein binding by resolving UserRepository and then
 * ChannelRepository and passing both positionally to the constructor.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.repository.UserRepository
import com.allafen.mystory.oneday.sales.ui.createvideo.CreateVideoViewModelFactory
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.bindings.NoArgBindingKodein

internal object CreateVideoViewModelFactoryProvider :
  Function1<NoArgBindingKodein<*>, CreateVideoViewModelFactory> {
  override operator fun invoke(bind: NoArgBindingKodein<*>): CreateVideoViewModelFactory {
    // Each lookup builds a TypeReference subclass so Kodein sees the full generic type rather than
    // an erased class; the null tag matches only the untagged binding.
    val userRepository: UserRepository =
      bind.dkodein.Instance(TT(object : TypeReference<UserRepository>() {}), null)
    val channelRepository: ChannelRepository =
      bind.dkodein.Instance(TT(object : TypeReference<ChannelRepository>() {}), null)
    return CreateVideoViewModelFactory(userRepository, channelRepository)
  }
}
