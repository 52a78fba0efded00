package com.allafen.mystory.oneday.ui.sharestory

/**
 * The rows of the share list, in the order ShareStoryExtension adds them.
 */
enum class ShareViewType {
    VideoTitle,
    CreateResident,
    Resident,
    Invite,
    AddFromEnquire,
    AddFromSherpa,
    Resend,
    SelectAll,
    Recipient,
    EnquireCRMRecipient,
    SherpaRecipient,
    InviteMessage
}
