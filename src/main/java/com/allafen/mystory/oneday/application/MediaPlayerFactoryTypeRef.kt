/*
 * Type token for MediaPlayerFactory, letting Kodein resolve that binding by its exact type.
 */
package com.allafen.mystory.oneday.application

import com.allafen.mystory.oneday.sales.ui.player.MediaPlayerFactory
import org.kodein.di.TypeReference

class MediaPlayerFactoryTypeRef : TypeReference<MediaPlayerFactory>()
