package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias MediaPlayerFactoryProvider = NoArgBindingKodein<*>.() -> MediaPlayerFactory
/**
 * Sharing the alias's name is legal because Kotlin keeps type and value names separate.
 */
internal val MediaPlayerFactoryProvider: MediaPlayerFactoryProvider = { MediaPlayerFactory(instance<MediaRepository>()) }
