/*
 * Maps Android layout resource ids and root-view tags to data binding objects for the app's 70
 * bound layouts. getDataBinder turns a resource id into a local id from 1 to 70 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and passes both to
 * internalGetViewDataBinding0 or internalGetViewDataBinding1, which build the matching binding
 * class. For four layouts the tag alone chooses between a default and an sw600dp binding class.
 * getLayoutId runs the reverse path, from a tag string to a resource id, through
 * InnerLayoutIdLookup. convertBrIdToString resolves binding property ids to names through
 * InnerBrLookup, and collectDependencies adds the base adapters mapper beside this one.
 */
package com.allafen.mystory;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.databinding.ActivityAccountsBindingImpl;
import com.allafen.mystory.databinding.ActivityAddProspectBindingImpl;
import com.allafen.mystory.databinding.ActivityChangePasswordSalesBindingImpl;
import com.allafen.mystory.databinding.ActivityCreateResidentSalesBindingImpl;
import com.allafen.mystory.databinding.ActivityCreateVideoBindingImpl;
import com.allafen.mystory.databinding.ActivityEditContactBindingImpl;
import com.allafen.mystory.databinding.ActivityEditProspectBindingImpl;
import com.allafen.mystory.databinding.ActivityEditVideoBindingImpl;
import com.allafen.mystory.databinding.ActivityLinkedinShareBindingImpl;
import com.allafen.mystory.databinding.ActivityLoginBindingImpl;
import com.allafen.mystory.databinding.ActivityMediaPlayerBindingImpl;
import com.allafen.mystory.databinding.ActivityMenuBindingImpl;
import com.allafen.mystory.databinding.ActivityNotificationSettingsBindingImpl;
import com.allafen.mystory.databinding.ActivityPasswordForgotBindingImpl;
import com.allafen.mystory.databinding.ActivityPasswordForgotBindingSw600dpImpl;
import com.allafen.mystory.databinding.ActivityPreferredContactBindingImpl;
import com.allafen.mystory.databinding.ActivityPreviewMediaPlayerBindingImpl;
import com.allafen.mystory.databinding.ActivityProspectProfileBindingImpl;
import com.allafen.mystory.databinding.ActivityRemotePlayerBindingImpl;
import com.allafen.mystory.databinding.ActivityResidentProfileBindingImpl;
import com.allafen.mystory.databinding.ActivityReviewBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectMultipleContactBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectProspectBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectStoryBindingImpl;
import com.allafen.mystory.databinding.ActivitySelectVideoTypeBindingImpl;
import com.allafen.mystory.databinding.ActivityThemeBindingImpl;
import com.allafen.mystory.databinding.ActivityUserBindingImpl;
import com.allafen.mystory.databinding.ActivityUserContactBindingImpl;
import com.allafen.mystory.databinding.BottomSheetBindingImpl;
import com.allafen.mystory.databinding.BottomSheetDialogSingleItemBindingImpl;
import com.allafen.mystory.databinding.BottomSheetSingleItemBindingImpl;
import com.allafen.mystory.databinding.BottomSheetTitleBindingImpl;
import com.allafen.mystory.databinding.ContactInputDialogBindingImpl;
import com.allafen.mystory.databinding.CustomInputContactDialogBindingImpl;
import com.allafen.mystory.databinding.CustomInputDialogBindingImpl;
import com.allafen.mystory.databinding.EditNamePlateDialogBindingImpl;
import com.allafen.mystory.databinding.FragmentActionDialogBindingImpl;
import com.allafen.mystory.databinding.FragmentContactsListBindingImpl;
import com.allafen.mystory.databinding.FragmentMyvideosBindingImpl;
import com.allafen.mystory.databinding.FragmentNotificationBindingImpl;
import com.allafen.mystory.databinding.FragmentNotificationBindingSw600dpImpl;
import com.allafen.mystory.databinding.FragmentPreviewMediaPlayerBindingImpl;
import com.allafen.mystory.databinding.FragmentResidentStoriesBindingImpl;
import com.allafen.mystory.databinding.FragmentStoryCategoryBindingImpl;
import com.allafen.mystory.databinding.FragmentVideosFeedBindingImpl;
import com.allafen.mystory.databinding.ItemContactInfoCheckableBindingImpl;
import com.allafen.mystory.databinding.ItemPreferredContactBindingImpl;
import com.allafen.mystory.databinding.ItemSelectInternaluserBindingImpl;
import com.allafen.mystory.databinding.ItemSelectProspectBindingImpl;
import com.allafen.mystory.databinding.ItemSherpaContactBindingImpl;
import com.allafen.mystory.databinding.ItemThemeBindingImpl;
import com.allafen.mystory.databinding.ListItemActionsBindingImpl;
import com.allafen.mystory.databinding.ListItemAddClipsBindingImpl;
import com.allafen.mystory.databinding.ListItemBtnBindingImpl;
import com.allafen.mystory.databinding.ListItemCommentBindingImpl;
import com.allafen.mystory.databinding.ListItemContactHeaderBindingImpl;
import com.allafen.mystory.databinding.ListItemFooterTextBindingImpl;
import com.allafen.mystory.databinding.ListItemFooterTextBindingSw600dpImpl;
import com.allafen.mystory.databinding.ListItemInviteBindingImpl;
import com.allafen.mystory.databinding.ListItemMultipleContactsBindingImpl;
import com.allafen.mystory.databinding.ListItemMyvideosBindingImpl;
import com.allafen.mystory.databinding.ListItemNotificationBindingImpl;
import com.allafen.mystory.databinding.ListItemNotificationBindingSw600dpImpl;
import com.allafen.mystory.databinding.ListItemPresetTitleBindingImpl;
import com.allafen.mystory.databinding.ListItemProspectBindingImpl;
import com.allafen.mystory.databinding.ListItemSectionBindingImpl;
import com.allafen.mystory.databinding.ListItemSelectVideoTypeBindingImpl;
import com.allafen.mystory.databinding.ListItemSingleTextBindingImpl;
import com.allafen.mystory.databinding.ListItemStoryBindingImpl;
import com.allafen.mystory.databinding.ListItemVideoFeedBindingImpl;
import com.allafen.mystory.databinding.ListTitleMessageViewBindingImpl;
import com.allafen.mystory.databinding.ListTitleViewBindingImpl;
import com.allafen.mystory.databinding.OfflineDialogBindingImpl;
import com.allafen.mystory.databinding.WelcomeDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every table here is static and filled once when its class is initialized, so instances carry no
 * state. Each layout's constant, its INTERNAL_LAYOUT_ID_LOOKUP entry, its switch case and its tag
 * keys must stay in step, or getDataBinder returns null or throws for that layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get answers 0 for a missing key, and
   * getDataBinder treats 0 as "layout not bound here"; a layout given id 0 could never be reached.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTS = 1;

  /**
   * Ids rise by one with no gaps, so the group formula (id - 1) / 50 puts 1 to 50 in group 0 and
   * 51 to 70 in group 1.
   */
  private static final int LAYOUT_ACTIVITYADDPROSPECT = 2;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORDSALES = 3;

  private static final int LAYOUT_ACTIVITYCREATERESIDENTSALES = 4;

  private static final int LAYOUT_ACTIVITYCREATEVIDEO = 5;

  private static final int LAYOUT_ACTIVITYEDITCONTACT = 6;

  private static final int LAYOUT_ACTIVITYEDITPROSPECT = 7;

  private static final int LAYOUT_ACTIVITYEDITVIDEO = 8;

  private static final int LAYOUT_ACTIVITYLINKEDINSHARE = 9;

  private static final int LAYOUT_ACTIVITYLOGIN = 10;

  private static final int LAYOUT_ACTIVITYMEDIAPLAYER = 11;

  private static final int LAYOUT_ACTIVITYMENU = 12;

  private static final int LAYOUT_ACTIVITYNOTIFICATIONSETTINGS = 13;

  /**
   * One local id serves both activity_password_forgot variants; which binding class is built is
   * settled later by the tag, not by this number.
   */
  private static final int LAYOUT_ACTIVITYPASSWORDFORGOT = 14;

  private static final int LAYOUT_ACTIVITYPREFERREDCONTACT = 15;

  private static final int LAYOUT_ACTIVITYPREVIEWMEDIAPLAYER = 16;

  private static final int LAYOUT_ACTIVITYPROSPECTPROFILE = 17;

  private static final int LAYOUT_ACTIVITYREMOTEPLAYER = 18;

  private static final int LAYOUT_ACTIVITYRESIDENTPROFILE = 19;

  private static final int LAYOUT_ACTIVITYREVIEW = 20;

  private static final int LAYOUT_ACTIVITYSELECTMULTIPLECONTACT = 21;

  private static final int LAYOUT_ACTIVITYSELECTPROSPECT = 22;

  private static final int LAYOUT_ACTIVITYSELECTSTORY = 23;

  private static final int LAYOUT_ACTIVITYSELECTVIDEOTYPE = 24;

  private static final int LAYOUT_ACTIVITYTHEME = 25;

  private static final int LAYOUT_ACTIVITYUSER = 26;

  private static final int LAYOUT_ACTIVITYUSERCONTACT = 27;

  /**
   * From here the constants leave the activity layouts, but the numbering simply carries on; the
   * value only has to be unique and positive, its order matters only for the group split.
   */
  private static final int LAYOUT_BOTTOMSHEET = 28;

  private static final int LAYOUT_BOTTOMSHEETDIALOGSINGLEITEM = 29;

  private static final int LAYOUT_BOTTOMSHEETSINGLEITEM = 30;

  private static final int LAYOUT_BOTTOMSHEETTITLE = 31;

  private static final int LAYOUT_CONTACTINPUTDIALOG = 32;

  private static final int LAYOUT_CUSTOMINPUTCONTACTDIALOG = 33;

  private static final int LAYOUT_CUSTOMINPUTDIALOG = 34;

  private static final int LAYOUT_EDITNAMEPLATEDIALOG = 35;

  private static final int LAYOUT_FRAGMENTACTIONDIALOG = 36;

  private static final int LAYOUT_FRAGMENTCONTACTSLIST = 37;

  private static final int LAYOUT_FRAGMENTMYVIDEOS = 38;

  /**
   * Shared by the default and sw600dp fragment_notification variants, like every layout with two
   * tags below.
   */
  private static final int LAYOUT_FRAGMENTNOTIFICATION = 39;

  private static final int LAYOUT_FRAGMENTPREVIEWMEDIAPLAYER = 40;

  private static final int LAYOUT_FRAGMENTRESIDENTSTORIES = 41;

  private static final int LAYOUT_FRAGMENTSTORYCATEGORY = 42;

  private static final int LAYOUT_FRAGMENTVIDEOSFEED = 43;

  private static final int LAYOUT_ITEMCONTACTINFOCHECKABLE = 44;

  private static final int LAYOUT_ITEMPREFERREDCONTACT = 45;

  private static final int LAYOUT_ITEMSELECTINTERNALUSER = 46;

  private static final int LAYOUT_ITEMSELECTPROSPECT = 47;

  private static final int LAYOUT_ITEMSHERPACONTACT = 48;

  private static final int LAYOUT_ITEMTHEME = 49;

  /**
   * Last id of group 0: (50 - 1) / 50 = 0, so internalGetViewDataBinding0 must hold this case.
   */
  private static final int LAYOUT_LISTITEMACTIONS = 50;

  /**
   * First id of group 1: (51 - 1) / 50 = 1, so this case lives in internalGetViewDataBinding1;
   * moving the split without moving cases would make getDataBinder return null here.
   */
  private static final int LAYOUT_LISTITEMADDCLIPS = 51;

  private static final int LAYOUT_LISTITEMBTN = 52;

  private static final int LAYOUT_LISTITEMCOMMENT = 53;

  private static final int LAYOUT_LISTITEMCONTACTHEADER = 54;

  /**
   * Covers both list_item_footer_text variants; the tag picks the class.
   */
  private static final int LAYOUT_LISTITEMFOOTERTEXT = 55;

  private static final int LAYOUT_LISTITEMINVITE = 56;

  private static final int LAYOUT_LISTITEMMULTIPLECONTACTS = 57;

  private static final int LAYOUT_LISTITEMMYVIDEOS = 58;

  /**
   * Covers both list_item_notification variants; the tag picks the class.
   */
  private static final int LAYOUT_LISTITEMNOTIFICATION = 59;

  private static final int LAYOUT_LISTITEMPRESETTITLE = 60;

  private static final int LAYOUT_LISTITEMPROSPECT = 61;

  private static final int LAYOUT_LISTITEMSECTION = 62;

  private static final int LAYOUT_LISTITEMSELECTVIDEOTYPE = 63;

  private static final int LAYOUT_LISTITEMSINGLETEXT = 64;

  private static final int LAYOUT_LISTITEMSTORY = 65;

  private static final int LAYOUT_LISTITEMVIDEOFEED = 66;

  private static final int LAYOUT_LISTTITLEMESSAGEVIEW = 67;

  private static final int LAYOUT_LISTTITLEVIEW = 68;

  private static final int LAYOUT_OFFLINEDIALOG = 69;

  /**
   * Highest local id; (70 - 1) / 50 = 1, so the two group methods cover every id and no third
   * group is needed until an id passes 100.
   */
  private static final int LAYOUT_WELCOMEDIALOG = 70;

  /**
   * Keyed by R.layout resource id, valued by the local ids above; its capacity of 70 equals the
   * number of puts, one per layout, so sw600dp variants add no extra entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(70);

  static {
    // The static block runs when the class is initialized, before any getDataBinder call can read
    // the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_accounts, LAYOUT_ACTIVITYACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_prospect, LAYOUT_ACTIVITYADDPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password_sales, LAYOUT_ACTIVITYCHANGEPASSWORDSALES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_resident_sales, LAYOUT_ACTIVITYCREATERESIDENTSALES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_video, LAYOUT_ACTIVITYCREATEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_contact, LAYOUT_ACTIVITYEDITCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_prospect, LAYOUT_ACTIVITYEDITPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_video, LAYOUT_ACTIVITYEDITVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_linkedin_share, LAYOUT_ACTIVITYLINKEDINSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_media_player, LAYOUT_ACTIVITYMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_menu, LAYOUT_ACTIVITYMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notification_settings, LAYOUT_ACTIVITYNOTIFICATIONSETTINGS);
    // Only the plain resource id is registered; the sw600dp variant of this layout has no resource
    // id of its own and reaches the same local id 14.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_forgot, LAYOUT_ACTIVITYPASSWORDFORGOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preferred_contact, LAYOUT_ACTIVITYPREFERREDCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_media_player, LAYOUT_ACTIVITYPREVIEWMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prospect_profile, LAYOUT_ACTIVITYPROSPECTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remote_player, LAYOUT_ACTIVITYREMOTEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_resident_profile, LAYOUT_ACTIVITYRESIDENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_review, LAYOUT_ACTIVITYREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_multiple_contact, LAYOUT_ACTIVITYSELECTMULTIPLECONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_prospect, LAYOUT_ACTIVITYSELECTPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_story, LAYOUT_ACTIVITYSELECTSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_video_type, LAYOUT_ACTIVITYSELECTVIDEOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_theme, LAYOUT_ACTIVITYTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user, LAYOUT_ACTIVITYUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_contact, LAYOUT_ACTIVITYUSERCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet, LAYOUT_BOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_dialog_single_item, LAYOUT_BOTTOMSHEETDIALOGSINGLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_single_item, LAYOUT_BOTTOMSHEETSINGLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_title, LAYOUT_BOTTOMSHEETTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_input_dialog, LAYOUT_CONTACTINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_input_contact_dialog, LAYOUT_CUSTOMINPUTCONTACTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_input_dialog, LAYOUT_CUSTOMINPUTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_name_plate_dialog, LAYOUT_EDITNAMEPLATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_action_dialog, LAYOUT_FRAGMENTACTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_list, LAYOUT_FRAGMENTCONTACTSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_myvideos, LAYOUT_FRAGMENTMYVIDEOS);
    // Both fragment_notification tags share this one entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_preview_media_player, LAYOUT_FRAGMENTPREVIEWMEDIAPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resident_stories, LAYOUT_FRAGMENTRESIDENTSTORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_story_category, LAYOUT_FRAGMENTSTORYCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_videos_feed, LAYOUT_FRAGMENTVIDEOSFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_info_checkable, LAYOUT_ITEMCONTACTINFOCHECKABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_preferred_contact, LAYOUT_ITEMPREFERREDCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_internaluser, LAYOUT_ITEMSELECTINTERNALUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_prospect, LAYOUT_ITEMSELECTPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sherpa_contact, LAYOUT_ITEMSHERPACONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_theme, LAYOUT_ITEMTHEME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_actions, LAYOUT_LISTITEMACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_add_clips, LAYOUT_LISTITEMADDCLIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_btn, LAYOUT_LISTITEMBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_comment, LAYOUT_LISTITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_contact_header, LAYOUT_LISTITEMCONTACTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_footer_text, LAYOUT_LISTITEMFOOTERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_invite, LAYOUT_LISTITEMINVITE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_multiple_contacts, LAYOUT_LISTITEMMULTIPLECONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_myvideos, LAYOUT_LISTITEMMYVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_notification, LAYOUT_LISTITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_preset_title, LAYOUT_LISTITEMPRESETTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_prospect, LAYOUT_LISTITEMPROSPECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_section, LAYOUT_LISTITEMSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_video_type, LAYOUT_LISTITEMSELECTVIDEOTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_single_text, LAYOUT_LISTITEMSINGLETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_story, LAYOUT_LISTITEMSTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_video_feed, LAYOUT_LISTITEMVIDEOFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_title_message_view, LAYOUT_LISTTITLEMESSAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_title_view, LAYOUT_LISTTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_dialog, LAYOUT_OFFLINEDIALOG);
    // Last of 70 puts; a new bound layout needs a line here as well as a constant, a switch case
    // in the right group and tag keys in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_dialog, LAYOUT_WELCOMEDIALOG);
  }

  /**
   * Builds the binding for one inflated root view: unknown layouts give null, known layouts with a
   * missing tag throw RuntimeException, and a known layout with the wrong tag throws
   * IllegalArgumentException from the group method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id not in the table yields 0, which the next test turns into a null result
    // instead of an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: R.layout.list_item_story maps to 65, which passes this test and goes on to the tag
    // check.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be bound here, so views of other layouts
      // are never asked for a tag.
      final Object tag = view.getTag();
      // Every group method compares the tag against fixed strings, so a view with no tag cannot be
      // matched and is rejected here with its own message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into groups of 50, one lookup method per group
      int partition = (localizedLayoutId - 1) / 50;
      // For local id 65: (65 - 1) / 50 = 1, so internalGetViewDataBinding1 receives it; local id
      // 14 gives (14 - 1) / 50 = 0 and goes to internalGetViewDataBinding0.
      switch(partition) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for a resource id absent from INTERNAL_LAYOUT_ID_LOOKUP; with local ids capped at 70
    // the switch above always returns for known layouts.
    return null;
  }

  /**
   * Overload for a layout whose root is given as several views; it reads only views[0]'s tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below cannot index past the
    // end.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: 0 means the layout is not in the table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the remaining views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for all inputs,
    // known or unknown layouts alike.
    return null;
  }

  /**
   * Turns a root tag string back into its R.layout resource id, giving 0 when the tag is null or
   * unknown.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once rather than being passed to HashMap.get.
    if (tag == null) {
      return 0;
    }
    // Example: "layout-sw600dp/fragment_notification_0" and "layout/fragment_notification_0" both
    // give R.layout.fragment_notification, so the resource id alone never tells which variant was
    // inflated.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test is needed because returning a null Integer as int would throw
    // NullPointerException on unboxing; unknown tags therefore get 0, the same value as a null
    // tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not hold, so any id outside 0 to 77 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // Example: id 75 gives "viewModel", id 76 gives "data", and id 0 gives "_all".
    return tmpVal;
  }

  /**
   * Lists the other mappers that sit beside this one; each call builds a fresh list and a fresh
   * mapper instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from the AndroidX data binding library is the one dependency
    // listed.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Handles local ids 1 to 50: each case compares the tag against its exact tag string and either
   * builds that layout's binding class from the component and view or throws.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // Each case returns or throws, so no case falls through into the next.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYACCOUNTS: {
        // equals is called on the literal, so a tag that is not a String, or a String for another
        // layout, fails the test without an exception of its own and reaches the throw below.
        if ("layout/activity_accounts_0".equals(tag)) {
          return new ActivityAccountsBindingImpl(component, view);
        }
        // The message carries the received tag so a mismatch between the inflated layout and the
        // local id can be read from the log.
        throw new IllegalArgumentException("The tag for activity_accounts is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYADDPROSPECT: {
        if ("layout/activity_add_prospect_0".equals(tag)) {
          return new ActivityAddProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_add_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPASSWORDSALES: {
        if ("layout/activity_change_password_sales_0".equals(tag)) {
          return new ActivityChangePasswordSalesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password_sales is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATERESIDENTSALES: {
        if ("layout/activity_create_resident_sales_0".equals(tag)) {
          return new ActivityCreateResidentSalesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_resident_sales is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEVIDEO: {
        if ("layout/activity_create_video_0".equals(tag)) {
          return new ActivityCreateVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITCONTACT: {
        if ("layout/activity_edit_contact_0".equals(tag)) {
          return new ActivityEditContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITPROSPECT: {
        if ("layout/activity_edit_prospect_0".equals(tag)) {
          return new ActivityEditProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITVIDEO: {
        if ("layout/activity_edit_video_0".equals(tag)) {
          return new ActivityEditVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLINKEDINSHARE: {
        if ("layout/activity_linkedin_share_0".equals(tag)) {
          return new ActivityLinkedinShareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_linkedin_share is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMEDIAPLAYER: {
        if ("layout/activity_media_player_0".equals(tag)) {
          return new ActivityMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMENU: {
        if ("layout/activity_menu_0".equals(tag)) {
          return new ActivityMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYNOTIFICATIONSETTINGS: {
        if ("layout/activity_notification_settings_0".equals(tag)) {
          return new ActivityNotificationSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notification_settings is invalid. Received: " + tag);
      }
      // This layout has two tags; each maps to its own binding class, and any other tag still
      // throws.
      case  LAYOUT_ACTIVITYPASSWORDFORGOT: {
        if ("layout/activity_password_forgot_0".equals(tag)) {
          return new ActivityPasswordForgotBindingImpl(component, view);
        }
        // The sw600dp tag builds ActivityPasswordForgotBindingSw600dpImpl; the tag strings differ,
        // so testing it after the default tag never hides a match.
        if ("layout-sw600dp/activity_password_forgot_0".equals(tag)) {
          return new ActivityPasswordForgotBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_password_forgot is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREFERREDCONTACT: {
        if ("layout/activity_preferred_contact_0".equals(tag)) {
          return new ActivityPreferredContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preferred_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREVIEWMEDIAPLAYER: {
        if ("layout/activity_preview_media_player_0".equals(tag)) {
          return new ActivityPreviewMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preview_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROSPECTPROFILE: {
        if ("layout/activity_prospect_profile_0".equals(tag)) {
          return new ActivityProspectProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_prospect_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREMOTEPLAYER: {
        if ("layout/activity_remote_player_0".equals(tag)) {
          return new ActivityRemotePlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_remote_player is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRESIDENTPROFILE: {
        if ("layout/activity_resident_profile_0".equals(tag)) {
          return new ActivityResidentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_resident_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREVIEW: {
        if ("layout/activity_review_0".equals(tag)) {
          return new ActivityReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_review is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTMULTIPLECONTACT: {
        if ("layout/activity_select_multiple_contact_0".equals(tag)) {
          return new ActivitySelectMultipleContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_multiple_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTPROSPECT: {
        if ("layout/activity_select_prospect_0".equals(tag)) {
          return new ActivitySelectProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTSTORY: {
        if ("layout/activity_select_story_0".equals(tag)) {
          return new ActivitySelectStoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_story is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTVIDEOTYPE: {
        if ("layout/activity_select_video_type_0".equals(tag)) {
          return new ActivitySelectVideoTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_video_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTHEME: {
        if ("layout/activity_theme_0".equals(tag)) {
          return new ActivityThemeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSER: {
        if ("layout/activity_user_0".equals(tag)) {
          return new ActivityUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYUSERCONTACT: {
        if ("layout/activity_user_contact_0".equals(tag)) {
          return new ActivityUserContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEET: {
        if ("layout/bottom_sheet_0".equals(tag)) {
          return new BottomSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETDIALOGSINGLEITEM: {
        if ("layout/bottom_sheet_dialog_single_item_0".equals(tag)) {
          return new BottomSheetDialogSingleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_single_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETSINGLEITEM: {
        if ("layout/bottom_sheet_single_item_0".equals(tag)) {
          return new BottomSheetSingleItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_single_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETTITLE: {
        if ("layout/bottom_sheet_title_0".equals(tag)) {
          return new BottomSheetTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_title is invalid. Received: " + tag);
      }
      case  LAYOUT_CONTACTINPUTDIALOG: {
        if ("layout/contact_input_dialog_0".equals(tag)) {
          return new ContactInputDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for contact_input_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMINPUTCONTACTDIALOG: {
        if ("layout/custom_input_contact_dialog_0".equals(tag)) {
          return new CustomInputContactDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_input_contact_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMINPUTDIALOG: {
        if ("layout/custom_input_dialog_0".equals(tag)) {
          return new CustomInputDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_input_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_EDITNAMEPLATEDIALOG: {
        if ("layout/edit_name_plate_dialog_0".equals(tag)) {
          return new EditNamePlateDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_name_plate_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTACTIONDIALOG: {
        if ("layout/fragment_action_dialog_0".equals(tag)) {
          return new FragmentActionDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_action_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCONTACTSLIST: {
        if ("layout/fragment_contacts_list_0".equals(tag)) {
          return new FragmentContactsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_contacts_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYVIDEOS: {
        if ("layout/fragment_myvideos_0".equals(tag)) {
          return new FragmentMyvideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_myvideos is invalid. Received: " + tag);
      }
      // Here the sw600dp tag is tested first and the default second; since the two strings cannot
      // both equal one tag, the order does not change which class is built.
      case  LAYOUT_FRAGMENTNOTIFICATION: {
        if ("layout-sw600dp/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_notification_0".equals(tag)) {
          return new FragmentNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREVIEWMEDIAPLAYER: {
        if ("layout/fragment_preview_media_player_0".equals(tag)) {
          return new FragmentPreviewMediaPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_preview_media_player is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRESIDENTSTORIES: {
        if ("layout/fragment_resident_stories_0".equals(tag)) {
          return new FragmentResidentStoriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_resident_stories is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTORYCATEGORY: {
        if ("layout/fragment_story_category_0".equals(tag)) {
          return new FragmentStoryCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_story_category is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVIDEOSFEED: {
        if ("layout/fragment_videos_feed_0".equals(tag)) {
          return new FragmentVideosFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_videos_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCONTACTINFOCHECKABLE: {
        if ("layout/item_contact_info_checkable_0".equals(tag)) {
          return new ItemContactInfoCheckableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_contact_info_checkable is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPREFERREDCONTACT: {
        if ("layout/item_preferred_contact_0".equals(tag)) {
          return new ItemPreferredContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_preferred_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTINTERNALUSER: {
        if ("layout/item_select_internaluser_0".equals(tag)) {
          return new ItemSelectInternaluserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_internaluser is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSELECTPROSPECT: {
        if ("layout/item_select_prospect_0".equals(tag)) {
          return new ItemSelectProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_select_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSHERPACONTACT: {
        if ("layout/item_sherpa_contact_0".equals(tag)) {
          return new ItemSherpaContactBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_sherpa_contact is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTHEME: {
        if ("layout/item_theme_0".equals(tag)) {
          return new ItemThemeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_theme is invalid. Received: " + tag);
      }
      // Last case of group 0, local id 50; local ids from 51 are never passed to this method.
      case  LAYOUT_LISTITEMACTIONS: {
        if ("layout/list_item_actions_0".equals(tag)) {
          return new ListItemActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_actions is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 1 to 50, which the partition in getDataBinder never sends
    // here.
    return null;
  }

  /**
   * Handles local ids 51 to 70 with the same tag test and throw rules as
   * internalGetViewDataBinding0.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // First case of group 1, local id 51.
      case  LAYOUT_LISTITEMADDCLIPS: {
        if ("layout/list_item_add_clips_0".equals(tag)) {
          return new ListItemAddClipsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_add_clips is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMBTN: {
        if ("layout/list_item_btn_0".equals(tag)) {
          return new ListItemBtnBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_btn is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCOMMENT: {
        if ("layout/list_item_comment_0".equals(tag)) {
          return new ListItemCommentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMCONTACTHEADER: {
        if ("layout/list_item_contact_header_0".equals(tag)) {
          return new ListItemContactHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_contact_header is invalid. Received: " + tag);
      }
      // Two tags share this case: the sw600dp tag builds ListItemFooterTextBindingSw600dpImpl and
      // the default tag builds ListItemFooterTextBindingImpl.
      case  LAYOUT_LISTITEMFOOTERTEXT: {
        if ("layout-sw600dp/list_item_footer_text_0".equals(tag)) {
          return new ListItemFooterTextBindingSw600dpImpl(component, view);
        }
        if ("layout/list_item_footer_text_0".equals(tag)) {
          return new ListItemFooterTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_footer_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMINVITE: {
        if ("layout/list_item_invite_0".equals(tag)) {
          return new ListItemInviteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_invite is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMULTIPLECONTACTS: {
        if ("layout/list_item_multiple_contacts_0".equals(tag)) {
          return new ListItemMultipleContactsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_multiple_contacts is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMYVIDEOS: {
        if ("layout/list_item_myvideos_0".equals(tag)) {
          return new ListItemMyvideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_myvideos is invalid. Received: " + tag);
      }
      // As with the footer, the tag alone chooses between ListItemNotificationBindingSw600dpImpl
      // and ListItemNotificationBindingImpl.
      case  LAYOUT_LISTITEMNOTIFICATION: {
        if ("layout-sw600dp/list_item_notification_0".equals(tag)) {
          return new ListItemNotificationBindingSw600dpImpl(component, view);
        }
        if ("layout/list_item_notification_0".equals(tag)) {
          return new ListItemNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPRESETTITLE: {
        if ("layout/list_item_preset_title_0".equals(tag)) {
          return new ListItemPresetTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_preset_title is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMPROSPECT: {
        if ("layout/list_item_prospect_0".equals(tag)) {
          return new ListItemProspectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_prospect is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSECTION: {
        if ("layout/list_item_section_0".equals(tag)) {
          return new ListItemSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_section is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSELECTVIDEOTYPE: {
        if ("layout/list_item_select_video_type_0".equals(tag)) {
          return new ListItemSelectVideoTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_video_type is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSINGLETEXT: {
        if ("layout/list_item_single_text_0".equals(tag)) {
          return new ListItemSingleTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_single_text is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSTORY: {
        if ("layout/list_item_story_0".equals(tag)) {
          return new ListItemStoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_story is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMVIDEOFEED: {
        if ("layout/list_item_video_feed_0".equals(tag)) {
          return new ListItemVideoFeedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_video_feed is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTTITLEMESSAGEVIEW: {
        if ("layout/list_title_message_view_0".equals(tag)) {
          return new ListTitleMessageViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_title_message_view is invalid. Received: " + tag);
      }
      // Local id 68; the tag string must match exactly, so "layout/list_title_message_view_0" is
      // rejected here even though it begins the same way.
      case  LAYOUT_LISTTITLEVIEW: {
        if ("layout/list_title_view_0".equals(tag)) {
          return new ListTitleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_title_view is invalid. Received: " + tag);
      }
      case  LAYOUT_OFFLINEDIALOG: {
        if ("layout/offline_dialog_0".equals(tag)) {
          return new OfflineDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_dialog is invalid. Received: " + tag);
      }
      // Local id 70, the highest in use; a layout given id 71 to 100 would need its case added to
      // this method.
      case  LAYOUT_WELCOMEDIALOG: {
        if ("layout/welcome_dialog_0".equals(tag)) {
          return new WelcomeDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for welcome_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for an id outside 51 to 70, which getDataBinder never passes here.
    return null;
  }

  /**
   * Kept in a nested class so the table is filled on the first call to convertBrIdToString, not
   * when DataBinderMapperImpl itself is initialized. Ids run from 0 to 77, matching the initial
   * capacity of 78. Id 0 maps to "_all"; names 1 to 75 follow in alphabetical order, later ones after.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by binding property id, valued by property name; SparseArray keeps its keys sorted and
     * finds them by binary search, and the capacity of 78 equals the number of puts below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(78);

    static {
      // Id 0 is held by "_all" and named properties start at 1.
      sKeys.put(0, "_all");
      sKeys.put(1, "accountViewModel");
      sKeys.put(2, "actionsAdapter");
      sKeys.put(3, "addProspectViewModel");
      sKeys.put(4, "bottomSheetOption");
      sKeys.put(5, "buttonText");
      sKeys.put(6, "channel");
      sKeys.put(7, "checkedChangeListener");
      sKeys.put(8, "clickListener");
      sKeys.put(9, "clip");
      sKeys.put(10, "comment");
      sKeys.put(11, "commentsAdapter");
      sKeys.put(12, "contact");
      sKeys.put(13, "contactAddress");
      sKeys.put(14, "contactListAdapter");
      sKeys.put(15, "contactNegativeString");
      sKeys.put(16, "contactPositiveString");
      sKeys.put(17, "contactTitle");
      sKeys.put(18, "createVideoViewModel");
      sKeys.put(19, "customClickListener");
      sKeys.put(20, "customItemClickListener");
      sKeys.put(21, "customItemClickListenerWithPos");
      sKeys.put(22, "editContactViewModel");
      sKeys.put(23, "editProspectViewModel");
      sKeys.put(24, "editVideoViewModel");
      sKeys.put(25, "event");
      sKeys.put(26, "footerText");
      sKeys.put(27, "forgotPasswordViewModel");
      sKeys.put(28, "hasCategories");
      sKeys.put(29, "hint");
      sKeys.put(30, "hintAddress");
      sKeys.put(31, "hintFirstName");
      sKeys.put(32, "hintLastName");
      sKeys.put(33, "holder");
      sKeys.put(34, "internalUser");
      sKeys.put(35, "invitationModel");
      sKeys.put(36, "isArchived");
      sKeys.put(37, "isCrmVendor");
      sKeys.put(38, "isLoading");
      sKeys.put(39, "isReshare");
      sKeys.put(40, "isSherpaProspect");
      sKeys.put(41, "isShow");
      sKeys.put(42, "itemClickListener");
      sKeys.put(43, "loginViewModel");
      sKeys.put(44, "mediaActionItem");
      sKeys.put(45, "mediaItem");
      sKeys.put(46, "menuViewModel");
      sKeys.put(47, "model");
      sKeys.put(48, "myvideosAdapter");
      sKeys.put(49, "nameplateModel");
      sKeys.put(50, "negativeString");
      sKeys.put(51, "notificationAdapter");
      sKeys.put(52, "notificationViewModel");
      sKeys.put(53, "position");
      sKeys.put(54, "positiveString");
      sKeys.put(55, "reviewVideoAdapter");
      sKeys.put(56, "reviewViewModel");
      sKeys.put(57, "sectionTitle");
      sKeys.put(58, "selectVideoType");
      sKeys.put(59, "sherpaContact");
      sKeys.put(60, "shouldShowCheckBox");
      sKeys.put(61, "showEmptyView");
      sKeys.put(62, "singleMediaViewModel");
      sKeys.put(63, "singleText");
      sKeys.put(64, "socialUser");
      sKeys.put(65, "storyCategoryAdapter");
      sKeys.put(66, "storyTemplate");
      sKeys.put(67, "text");
      sKeys.put(68, "themeViewModel");
      sKeys.put(69, "title");
      sKeys.put(70, "titleContact");
      sKeys.put(71, "userViewModel");
      sKeys.put(72, "video");
      sKeys.put(73, "videoFeedAdapter");
      sKeys.put(74, "videoTitle");
      sKeys.put(75, "viewModel");
      // Ids 76 and 77 break the alphabetical run, so a name's id cannot be worked out from its
      // place in the alphabet; it must be read from this table.
      sKeys.put(76, "data");
      sKeys.put(77, "listener");
    }
  }

  /**
   * Backs getLayoutId with a map from root tag string to R.layout resource id; the capacity of 74
   * equals its key count, 70 layouts plus a second tag for each of the four layouts that have an
   * sw600dp variant.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the group methods test against, so a key changed here must
     * change in the matching case too.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(74);

    static {
      // Each tag follows the form "layout/" or "layout-sw600dp/", then the layout name, then "_0";
      // lookups compare the whole string, so no part of it can be dropped.
      sKeys.put("layout/activity_accounts_0", R.layout.activity_accounts);
      sKeys.put("layout/activity_add_prospect_0", R.layout.activity_add_prospect);
      sKeys.put("layout/activity_change_password_sales_0", R.layout.activity_change_password_sales);
      sKeys.put("layout/activity_create_resident_sales_0", R.layout.activity_create_resident_sales);
      sKeys.put("layout/activity_create_video_0", R.layout.activity_create_video);
      sKeys.put("layout/activity_edit_contact_0", R.layout.activity_edit_contact);
      sKeys.put("layout/activity_edit_prospect_0", R.layout.activity_edit_prospect);
      sKeys.put("layout/activity_edit_video_0", R.layout.activity_edit_video);
      sKeys.put("layout/activity_linkedin_share_0", R.layout.activity_linkedin_share);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_media_player_0", R.layout.activity_media_player);
      sKeys.put("layout/activity_menu_0", R.layout.activity_menu);
      sKeys.put("layout/activity_notification_settings_0", R.layout.activity_notification_settings);
      // This and the next key both map to R.layout.activity_password_forgot, so getLayoutId
      // returns the same resource id for either variant.
      sKeys.put("layout/activity_password_forgot_0", R.layout.activity_password_forgot);
      sKeys.put("layout-sw600dp/activity_password_forgot_0", R.layout.activity_password_forgot);
      sKeys.put("layout/activity_preferred_contact_0", R.layout.activity_preferred_contact);
      sKeys.put("layout/activity_preview_media_player_0", R.layout.activity_preview_media_player);
      sKeys.put("layout/activity_prospect_profile_0", R.layout.activity_prospect_profile);
      sKeys.put("layout/activity_remote_player_0", R.layout.activity_remote_player);
      sKeys.put("layout/activity_resident_profile_0", R.layout.activity_resident_profile);
      sKeys.put("layout/activity_review_0", R.layout.activity_review);
      sKeys.put("layout/activity_select_multiple_contact_0", R.layout.activity_select_multiple_contact);
      sKeys.put("layout/activity_select_prospect_0", R.layout.activity_select_prospect);
      sKeys.put("layout/activity_select_story_0", R.layout.activity_select_story);
      sKeys.put("layout/activity_select_video_type_0", R.layout.activity_select_video_type);
      sKeys.put("layout/activity_theme_0", R.layout.activity_theme);
      sKeys.put("layout/activity_user_0", R.layout.activity_user);
      sKeys.put("layout/activity_user_contact_0", R.layout.activity_user_contact);
      sKeys.put("layout/bottom_sheet_0", R.layout.bottom_sheet);
      sKeys.put("layout/bottom_sheet_dialog_single_item_0", R.layout.bottom_sheet_dialog_single_item);
      sKeys.put("layout/bottom_sheet_single_item_0", R.layout.bottom_sheet_single_item);
      sKeys.put("layout/bottom_sheet_title_0", R.layout.bottom_sheet_title);
      sKeys.put("layout/contact_input_dialog_0", R.layout.contact_input_dialog);
      sKeys.put("layout/custom_input_contact_dialog_0", R.layout.custom_input_contact_dialog);
      sKeys.put("layout/custom_input_dialog_0", R.layout.custom_input_dialog);
      sKeys.put("layout/edit_name_plate_dialog_0", R.layout.edit_name_plate_dialog);
      sKeys.put("layout/fragment_action_dialog_0", R.layout.fragment_action_dialog);
      sKeys.put("layout/fragment_contacts_list_0", R.layout.fragment_contacts_list);
      sKeys.put("layout/fragment_myvideos_0", R.layout.fragment_myvideos);
      // Two keys again share one resource id, here for fragment_notification.
      sKeys.put("layout-sw600dp/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_preview_media_player_0", R.layout.fragment_preview_media_player);
      sKeys.put("layout/fragment_resident_stories_0", R.layout.fragment_resident_stories);
      sKeys.put("layout/fragment_story_category_0", R.layout.fragment_story_category);
      sKeys.put("layout/fragment_videos_feed_0", R.layout.fragment_videos_feed);
      sKeys.put("layout/item_contact_info_checkable_0", R.layout.item_contact_info_checkable);
      sKeys.put("layout/item_preferred_contact_0", R.layout.item_preferred_contact);
      sKeys.put("layout/item_select_internaluser_0", R.layout.item_select_internaluser);
      sKeys.put("layout/item_select_prospect_0", R.layout.item_select_prospect);
      sKeys.put("layout/item_sherpa_contact_0", R.layout.item_sherpa_contact);
      sKeys.put("layout/item_theme_0", R.layout.item_theme);
      sKeys.put("layout/list_item_actions_0", R.layout.list_item_actions);
      sKeys.put("layout/list_item_add_clips_0", R.layout.list_item_add_clips);
      sKeys.put("layout/list_item_btn_0", R.layout.list_item_btn);
      sKeys.put("layout/list_item_comment_0", R.layout.list_item_comment);
      sKeys.put("layout/list_item_contact_header_0", R.layout.list_item_contact_header);
      // The sw600dp and default footer tags both resolve to R.layout.list_item_footer_text.
      sKeys.put("layout-sw600dp/list_item_footer_text_0", R.layout.list_item_footer_text);
      sKeys.put("layout/list_item_footer_text_0", R.layout.list_item_footer_text);
      sKeys.put("layout/list_item_invite_0", R.layout.list_item_invite);
      sKeys.put("layout/list_item_multiple_contacts_0", R.layout.list_item_multiple_contacts);
      sKeys.put("layout/list_item_myvideos_0", R.layout.list_item_myvideos);
      // The sw600dp and default notification tags both resolve to R.layout.list_item_notification.
      sKeys.put("layout-sw600dp/list_item_notification_0", R.layout.list_item_notification);
      sKeys.put("layout/list_item_notification_0", R.layout.list_item_notification);
      sKeys.put("layout/list_item_preset_title_0", R.layout.list_item_preset_title);
      sKeys.put("layout/list_item_prospect_0", R.layout.list_item_prospect);
      sKeys.put("layout/list_item_section_0", R.layout.list_item_section);
      sKeys.put("layout/list_item_select_video_type_0", R.layout.list_item_select_video_type);
      sKeys.put("layout/list_item_single_text_0", R.layout.list_item_single_text);
      sKeys.put("layout/list_item_story_0", R.layout.list_item_story);
      sKeys.put("layout/list_item_video_feed_0", R.layout.list_item_video_feed);
      sKeys.put("layout/list_title_message_view_0", R.layout.list_title_message_view);
      sKeys.put("layout/list_title_view_0", R.layout.list_title_view);
      sKeys.put("layout/offline_dialog_0", R.layout.offline_dialog);
      // Last of 74 keys; any tag not listed here makes getLayoutId return 0.
      sKeys.put("layout/welcome_dialog_0", R.layout.welcome_dialog);
    }
  }
}
