package com.allafen.mystory.oneday.controllers.service

/**
 * The role of an image turned into a video clip during composition: the theme's intro or outro
 * card, the contact-information end card, or a plain image of the story.
 */
enum class ImageType {
    Contact,
    Intro,
    Outro,
    Normal
}
