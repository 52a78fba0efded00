/*
 * Subclassing Kodein's TypeReference keeps the SelectStoryViewModelFactory type argument readable
 * at runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.selectstory.SelectStoryViewModelFactory

import org.kodein.di.TypeReference

class SelectStoryViewModelFactoryTypeReference :
    TypeReference<SelectStoryViewModelFactory>()
