package com.allafen.mystory.oneday.model

/**
 * Where a story is in its share process. Videos store the entry's name.
 */
enum class VideoShareStatus {
    None,
    Rendering,
    Rendered,
    RenderFailed,
    Uploading,
    Uploaded,
    UploadFailed,
    Sharing,
    Shared,
    ShareFailed,
    Inviting,
    Invited,
    InviteFailed,
    Restoring,
    Restored,
    RestoreFailed,
    Saved,
    Cancelled
}
