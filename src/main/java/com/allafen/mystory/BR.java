/*
 * Holds the integer ids that data binding uses to name layout variables. A binding's setVariable
 * compares the id it is given against these constants to pick a setter, as
 * ActivityAccountsBindingImpl does with accountViewModel and clickListener, and
 * ActivityAddProspectBindingImpl does with addProspectViewModel. Each id is distinct and they run
 * from 0 to 77. Ids 1 to 75 follow the alphabetical order of the names, while data and listener
 * come last at 76 and 77.
 */
package com.allafen.mystory;

/**
 * A data binding class containing all the variable identifiers used in the
 * data binding layout files. A unique ID is created for each variable
 * reference that is used in the layout.
 */
public class BR {
  /**
   * Zero is kept apart from every variable id; androidx data binding reports it when a change
   * covers all properties of an observable rather than one named property.
   */
  public static final int _all = 0;

  /**
   * ActivityAccountsBindingImpl matches this id in setVariable, and setAccountViewModel passes it
   * to notifyPropertyChanged after storing a new view model.
   */
  public static final int accountViewModel = 1;

  public static final int actionsAdapter = 2;

  /**
   * Among the bindings shown, only ActivityAddProspectBindingImpl accepts this id; its setVariable
   * returns false for every other id.
   */
  public static final int addProspectViewModel = 3;

  public static final int bottomSheetOption = 4;

  public static final int buttonText = 5;

  public static final int channel = 6;

  /**
   * ActivityAccountsBindingImpl accepts this id. The value it stores is not applied during
   * executeBindings; it is read again each time a view is clicked.
   */
  public static final int checkedChangeListener = 7;

  public static final int clickListener = 8;

  public static final int clip = 9;

  public static final int comment = 10;

  public static final int commentsAdapter = 11;

  public static final int contact = 12;

  public static final int contactAddress = 13;

  public static final int contactListAdapter = 14;

  public static final int contactNegativeString = 15;

  public static final int contactPositiveString = 16;

  public static final int contactTitle = 17;

  public static final int createVideoViewModel = 18;

  public static final int customClickListener = 19;

  public static final int customItemClickListener = 20;

  public static final int customItemClickListenerWithPos = 21;

  public static final int editContactViewModel = 22;

  public static final int editProspectViewModel = 23;

  public static final int editVideoViewModel = 24;

  public static final int event = 25;

  public static final int footerText = 26;

  public static final int forgotPasswordViewModel = 27;

  public static final int hasCategories = 28;

  public static final int hint = 29;

  public static final int hintAddress = 30;

  public static final int hintFirstName = 31;

  public static final int hintLastName = 32;

  public static final int holder = 33;

  public static final int internalUser = 34;

  public static final int invitationModel = 35;

  public static final int isArchived = 36;

  public static final int isCrmVendor = 37;

  public static final int isLoading = 38;

  public static final int isReshare = 39;

  public static final int isSherpaProspect = 40;

  public static final int isShow = 41;

  public static final int itemClickListener = 42;

  public static final int loginViewModel = 43;

  public static final int mediaActionItem = 44;

  public static final int mediaItem = 45;

  public static final int menuViewModel = 46;

  public static final int model = 47;

  public static final int myvideosAdapter = 48;

  public static final int nameplateModel = 49;

  public static final int negativeString = 50;

  public static final int notificationAdapter = 51;

  public static final int notificationViewModel = 52;

  public static final int position = 53;

  public static final int positiveString = 54;

  public static final int reviewVideoAdapter = 55;

  public static final int reviewViewModel = 56;

  public static final int sectionTitle = 57;

  public static final int selectVideoType = 58;

  public static final int sherpaContact = 59;

  public static final int shouldShowCheckBox = 60;

  public static final int showEmptyView = 61;

  public static final int singleMediaViewModel = 62;

  public static final int singleText = 63;

  public static final int socialUser = 64;

  public static final int storyCategoryAdapter = 65;

  public static final int storyTemplate = 66;

  public static final int text = 67;

  public static final int themeViewModel = 68;

  public static final int title = 69;

  public static final int titleContact = 70;

  public static final int userViewModel = 71;

  public static final int video = 72;

  public static final int videoFeedAdapter = 73;

  public static final int videoTitle = 74;

  public static final int viewModel = 75;

  /**
   * These two ids break the alphabetical run and continue the count at 76 and 77, so refer to them
   * by constant and not by their position in the list.
   */
  public static final int data = 76;

  public static final int listener = 77;
}
