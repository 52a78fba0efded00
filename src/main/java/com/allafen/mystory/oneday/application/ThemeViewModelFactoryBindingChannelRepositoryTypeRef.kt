/*
 * Type token for ChannelRepository, used by ThemeViewModelFactoryBinding for its first argument.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.ChannelRepository
import org.kodein.di.TypeReference

class ThemeViewModelFactoryBindingChannelRepositoryTypeRef :
    TypeReference<ChannelRepository>()
