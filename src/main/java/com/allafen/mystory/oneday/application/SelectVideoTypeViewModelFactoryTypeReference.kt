/*
 * Subclassing Kodein's TypeReference keeps the SelectVideoTypeViewModelFactory type argument
 * readable at runtime for Kodein binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.selectvideo.SelectVideoTypeViewModelFactory

import org.kodein.di.TypeReference

class SelectVideoTypeViewModelFactoryTypeReference :
    TypeReference<SelectVideoTypeViewModelFactory>()
