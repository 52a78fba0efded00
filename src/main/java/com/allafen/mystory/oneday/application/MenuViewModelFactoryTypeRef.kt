/*
 * Type token for MenuViewModelFactory, letting Kodein resolve that binding by its exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.menu.MenuViewModelFactory
import org.kodein.di.TypeReference

class MenuViewModelFactoryTypeRef : TypeReference<MenuViewModelFactory>()
