package com.allafen.mystory.oneday.application

/**
 * The regions a OneDay user signs in to. The preference "selectedRegion" stores the entry's name;
 * region is the label shown in the login spinner and reported to Pendo.
 */
enum class OnedayRegion(val region: String) {
    US("United States"),
    EU("Europe"),
    CA("Canada")
}
