/*
 * Kodein type reference capturing EditVideoViewModelFactory, for resolving that factory from the
 * container.
 */
package com.allafen.mystory.oneday.sales.ui.editvideo

import org.kodein.di.TypeReference

val EditVideoViewModelFactoryRef = object : TypeReference<EditVideoViewModelFactory>() {}
