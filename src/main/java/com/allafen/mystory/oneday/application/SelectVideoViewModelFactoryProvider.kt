/*
 * Supplies a Kodein binding lambda that builds a SelectVideoViewModelFactory from the container's
 * MediaRepository each time the lambda is run.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias SelectVideoViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> SelectVideoViewModelFactory
/**
 * MediaRepository is resolved through the receiver only when the lambda runs, so it must be bound
 * by then.
 */
internal val SelectVideoViewModelFactoryProvider: SelectVideoViewModelFactoryProviderType = { SelectVideoViewModelFactory(instance<MediaRepository>()) }
