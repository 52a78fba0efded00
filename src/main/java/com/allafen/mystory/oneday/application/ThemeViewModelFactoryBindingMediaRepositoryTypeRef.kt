/*
 * Type token for MediaRepository, used by ThemeViewModelFactoryBinding for its second argument.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.repository.MediaRepository
import org.kodein.di.TypeReference

class ThemeViewModelFactoryBindingMediaRepositoryTypeRef : TypeReference<MediaRepository>()
