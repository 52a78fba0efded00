/*
 * Holds one clip row together with values derived from it for playback. Room reads and writes the
 * stored fields through the getter and setter pairs. The region of unstored methods derives the
 * playable path and length from the trim fields, and treats the clip as trimmed only when
 * isClipTrimmed is Boolean.TRUE. The exact variant of getDuration measures the playable file
 * through VideoHelper using the application's shared instance, while the plain variant returns the
 * stored whole seconds.
 */
package com.allafen.mystory.oneday.sales.database.tables;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;
import com.allafen.mystory.oneday.application.OneDayApplication;
import com.allafen.mystory.oneday.util.VideoHelper;
import java.io.Serializable;
import java.util.Date;

/**
 * One clip of a sales video, as the SalesClips table of SalesDatabase_Impl stores it. Deleting or
 * re-keying the parent SalesVideo cascades to its clips.
 */
@Entity(tableName = "SalesClips", foreignKeys = @ForeignKey(entity = SalesVideo.class, parentColumns = "videoUniqueId",
        childColumns = "videoUniqueId", onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE))
public class SalesClips implements Serializable {
    /**
     * Primary key; starts empty so a newly built clip already meets the NonNull column rule.
     */
    @PrimaryKey
    @NonNull
    private String clipUniqueId = "";
    @NonNull
    private String userId = "";
    /**
     * Links the clip to its parent; the foreign key ties it to SalesVideo.videoUniqueId.
     */
    @NonNull
    private String videoUniqueId = "";
    private int clipId;
    @NonNull
    private String clipName = "";
    private String clipPath;
    private Date clipDateCreated;
    private Date clipDateModified;
    private int clipDuration;
    private String clipThumbnailPath;
    private Date clipThumbnailDateCreated;
    private Date clipThumbnailDateModified;
    /**
     * Sort key that getClips orders by, ascending.
     */
    private int clipOrder;
    private boolean isMomentLess;
    @NonNull
    private String namePlatePrimaryText = "";
    @NonNull
    private String namePlateSecondaryText = "";
    /**
     * Boxed Boolean, so it can hold null; getPath and getDuration treat only TRUE as trimmed, so
     * null counts as untrimmed.
     */
    private Boolean isClipTrimmed = false;
    private String clipTrimPath = "";
    private Double clipTrimStart = 0.0;
    private Double clipTrimEnd = 0.0;
    private int clipTrimDuration;
    @NonNull
    private String clipTrimThumbnailPath = "";

    public String getClipUniqueId() {
        return clipUniqueId;
    }

    public void setClipUniqueId(String clipUniqueId) {
        this.clipUniqueId = clipUniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoUniqueId() {
        return videoUniqueId;
    }

    public void setVideoUniqueId(String videoUniqueId) {
        this.videoUniqueId = videoUniqueId;
    }

    public int getClipId() {
        return clipId;
    }

    public void setClipId(int clipId) {
        this.clipId = clipId;
    }

    public String getClipName() {
        return clipName;
    }

    public void setClipName(String clipName) {
        this.clipName = clipName;
    }

    public String getClipPath() {
        return clipPath;
    }

    public void setClipPath(String clipPath) {
        this.clipPath = clipPath;
    }

    public Date getClipDateCreated() {
        return clipDateCreated;
    }

    public void setClipDateCreated(Date clipDateCreated) {
        this.clipDateCreated = clipDateCreated;
    }

    public Date getClipDateModified() {
        return clipDateModified;
    }

    public void setClipDateModified(Date clipDateModified) {
        this.clipDateModified = clipDateModified;
    }

    public int getClipDuration() {
        return clipDuration;
    }

    public void setClipDuration(int clipDuration) {
        this.clipDuration = clipDuration;
    }

    public String getClipThumbnailPath() {
        return clipThumbnailPath;
    }

    public void setClipThumbnailPath(String clipThumbnailPath) {
        this.clipThumbnailPath = clipThumbnailPath;
    }

    public Date getClipThumbnailDateCreated() {
        return clipThumbnailDateCreated;
    }

    public void setClipThumbnailDateCreated(Date clipThumbnailDateCreated) {
        this.clipThumbnailDateCreated = clipThumbnailDateCreated;
    }

    public Date getClipThumbnailDateModified() {
        return clipThumbnailDateModified;
    }

    public void setClipThumbnailDateModified(Date clipThumbnailDateModified) {
        this.clipThumbnailDateModified = clipThumbnailDateModified;
    }

    public int getClipOrder() {
        return clipOrder;
    }

    public void setClipOrder(int clipOrder) {
        this.clipOrder = clipOrder;
    }

    public boolean isMomentLess() {
        return isMomentLess;
    }

    public void setMomentLess(boolean isMomentLess) {
        this.isMomentLess = isMomentLess;
    }

    public String getNamePlatePrimaryText() {
        return namePlatePrimaryText;
    }

    public void setNamePlatePrimaryText(String namePlatePrimaryText) {
        this.namePlatePrimaryText = namePlatePrimaryText;
    }

    public String getNamePlateSecondaryText() {
        return namePlateSecondaryText;
    }

    public void setNamePlateSecondaryText(String namePlateSecondaryText) {
        this.namePlateSecondaryText = namePlateSecondaryText;
    }

    public Boolean isClipTrimmed() {
        return isClipTrimmed;
    }

    public void setClipTrimmed(Boolean isClipTrimmed) {
        this.isClipTrimmed = isClipTrimmed;
    }

    public String getClipTrimPath() {
        return clipTrimPath;
    }

    public void setClipTrimPath(String clipTrimPath) {
        this.clipTrimPath = clipTrimPath;
    }

    public Double getClipTrimStart() {
        return clipTrimStart;
    }

    public void setClipTrimStart(Double clipTrimStart) {
        this.clipTrimStart = clipTrimStart;
    }

    public Double getClipTrimEnd() {
        return clipTrimEnd;
    }

    public void setClipTrimEnd(Double clipTrimEnd) {
        this.clipTrimEnd = clipTrimEnd;
    }

    public int getClipTrimDuration() {
        return clipTrimDuration;
    }

    public void setClipTrimDuration(int clipTrimDuration) {
        this.clipTrimDuration = clipTrimDuration;
    }

    public String getClipTrimThumbnailPath() {
        return clipTrimThumbnailPath;
    }

    public void setClipTrimThumbnailPath(String clipTrimThumbnailPath) {
        this.clipTrimThumbnailPath = clipTrimThumbnailPath;
    }

    //region not stored
    /**
     * The clip's title, the same value as clipName.
     */
    @NonNull
    public String getName() {
        return clipName;
    }

    /**
     * Kotlin callers also write isClipTrimmed as clipTrimmed.
     */
    public Boolean getClipTrimmed() {
        return isClipTrimmed;
    }

    /**
     * The file that plays for this clip: the trimmed copy once the clip is trimmed.
     */
    public String getPath() {
        // Example: trimmed TRUE with an empty or null trim path falls back to clipPath, and
        // trimmed null or false returns clipPath even when a trim path is set.
        if (Boolean.TRUE.equals(isClipTrimmed) && clipTrimPath != null && !clipTrimPath.isEmpty()) {
            return clipTrimPath;
        }
        return clipPath;
    }

    /**
     * The stored length in whole seconds, of the trim once the clip is trimmed.
     */
    public double getDuration() {
        // Example: clipDuration 12 and clipTrimDuration 5 give 5.0 when trimmed and 12.0 when
        // isClipTrimmed is false or null; unlike getPath, an empty trim path does not change which
        // value is used.
        return Boolean.TRUE.equals(isClipTrimmed) ? clipTrimDuration : clipDuration;
    }

    /**
     * The length in seconds; with exact true it is measured from the file at getPath(), with its
     * fraction.
     */
    public double getDuration(boolean exact) {
        if (exact) {
            String path = getPath();
            // A null path is passed as an empty string, since the Kotlin helper takes a non-null
            // String parameter and would throw on null.
            return VideoHelper.INSTANCE.getVideoDurationInSeconds(OneDayApplication.Companion.getSharedInstance(), path != null ? path : "");
        }
        return getDuration();
    }

    /**
     * Reports a name plate when either of the two lines has text; both lines empty means the clip
     * has none.
     */
    public boolean hasNamePlate() {
        return !namePlatePrimaryText.isEmpty() || !namePlateSecondaryText.isEmpty();
    }
    //endregion

}
