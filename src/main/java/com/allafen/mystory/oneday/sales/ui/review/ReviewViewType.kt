/*
 * Eight row kinds: a title, prospect and contact sections with add buttons, and a send-to-yourself
 * row.
 */
package com.allafen.mystory.oneday.sales.ui.review

enum class ReviewViewType {
    TitleView, SectionProspect, Prospect, ButtonAddProspect, SectionContact, ButtonAddContact, Contact, SendVideoToYourself
}
