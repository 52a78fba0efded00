/*
 * Carries the full generic type of CreateVideoViewModelFactory for Kodein dependency lookup.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

import org.kodein.di.TypeReference

class CreateVideoViewModelFactoryTypeReference : TypeReference<CreateVideoViewModelFactory>()
