/*
 * Three asset kinds, AUDIO, INTRO and OUTRO, as enum constants.
 */
package com.allafen.mystory.oneday.sales.model.response

enum class Asset {
    AUDIO, INTRO, OUTRO
}
