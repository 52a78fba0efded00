/*
 * Kinds of row the create-video list is built from.
 */
package com.allafen.mystory.oneday.sales.ui.createvideo

enum class CreateVideoViewType {
    TitleView, SectionProspect, SectionContact, ButtonAddProspect, ButtonAddContact, Prospect, Contact, SendVideoToYourself
}
