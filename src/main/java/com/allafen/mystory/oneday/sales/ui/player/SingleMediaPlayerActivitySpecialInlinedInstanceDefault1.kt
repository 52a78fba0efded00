/*
 * Concrete TypeReference subclass that captures SingleMediaPlayerFactory as a generic type.
 */
package com.allafen.mystory.oneday.sales.ui.player

import org.kodein.di.TypeReference

class SingleMediaPlayerActivitySpecialInlinedInstanceDefault1 : TypeReference<SingleMediaPlayerFactory>()
