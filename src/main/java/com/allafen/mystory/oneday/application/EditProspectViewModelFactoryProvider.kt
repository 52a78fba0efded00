/*
 * Supplies a Kodein binding lambda that builds an EditProspectViewModelFactory from the
 * container's ChannelRepository each time the lambda is run.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import com.allafen.mystory.oneday.sales.ui.editprospect.EditProspectViewModelFactory

import org.kodein.di.generic.instance
import org.kodein.di.bindings.NoArgBindingKodein

typealias EditProspectViewModelFactoryProviderType = NoArgBindingKodein<*>.() -> EditProspectViewModelFactory
/**
 * The lambda reads its dependency from the receiver at call time, so ChannelRepository must be
 * bound before this binding is first resolved.
 */
internal val EditProspectViewModelFactoryProvider: EditProspectViewModelFactoryProviderType = { EditProspectViewModelFactory(instance<ChannelRepository>()) }
