/*
 * Kodein type token that keeps the SelectProspectViewModelFactory type for dependency binding and
 * lookup.
 */
package com.allafen.mystory.oneday.sales.ui.prospect

import org.kodein.di.TypeReference

class SelectProspectViewModelFactoryReference : TypeReference<SelectProspectViewModelFactory>()
