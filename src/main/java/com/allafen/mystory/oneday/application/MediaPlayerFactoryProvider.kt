package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias MediaPlayerFactoryProviderType = NoArgBindingKodein<*>.() -> MediaPlayerFactory
/**
 * The alias carries a Type suffix: a typealias and a val of one name conflict in Kotlin.
 */
internal val MediaPlayerFactoryProvider: MediaPlayerFactoryProviderType = { MediaPlayerFactory(instance<MediaRepository>()) }
