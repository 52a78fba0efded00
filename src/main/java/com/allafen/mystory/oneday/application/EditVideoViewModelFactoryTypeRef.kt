/*
 * Captures EditVideoViewModelFactory as a type token so Kodein can resolve its binding.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.editvideo.EditVideoViewModelFactory
import org.kodein.di.TypeReference

class EditVideoViewModelFactoryTypeRef : TypeReference<EditVideoViewModelFactory>()
