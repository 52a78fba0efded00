/*
 * Overlay kinds as an enum; nameplate is the single, lowercase constant.
 */
package com.allafen.mystory.oneday.sales.model

enum class OverlayType {
    nameplate
}
