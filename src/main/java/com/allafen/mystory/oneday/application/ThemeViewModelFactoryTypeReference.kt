/*
 * Subclassing Kodein's TypeReference keeps the ThemeViewModelFactory type argument readable at
 * runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.theme.ThemeViewModelFactory

import org.kodein.di.TypeReference

class ThemeViewModelFactoryTypeReference : TypeReference<ThemeViewModelFactory>()
