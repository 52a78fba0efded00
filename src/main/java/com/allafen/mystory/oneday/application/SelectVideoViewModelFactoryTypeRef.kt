/*
 * Captures SelectVideoViewModelFactory as a type token, letting Kodein match the binding by its
 * exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.selectmedia.SelectVideoViewModelFactory
import org.kodein.di.TypeReference

class SelectVideoViewModelFactoryTypeRef : TypeReference<SelectVideoViewModelFactory>()
