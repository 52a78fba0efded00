/*
 * Subclassing Kodein's TypeReference keeps the SingleMediaPlayerFactory type argument readable at
 * runtime for binding lookups.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.player.SingleMediaPlayerFactory

import org.kodein.di.TypeReference

class SingleMediaPlayerFactoryTypeReference  : TypeReference<SingleMediaPlayerFactory>() {
}
