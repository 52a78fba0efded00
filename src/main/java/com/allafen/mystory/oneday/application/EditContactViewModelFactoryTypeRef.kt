/*
 * Captures EditContactViewModelFactory as a type token, letting Kodein match the binding by its
 * exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.editcontact.EditContactViewModelFactory
import org.kodein.di.TypeReference

class EditContactViewModelFactoryTypeRef : TypeReference<EditContactViewModelFactory>()
