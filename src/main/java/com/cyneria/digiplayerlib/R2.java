/*
 * Gathers fixed int constants for resources and groups them into one static nested class per
 * resource kind. Each field carries the matching androidx annotation, so lint can flag a constant
 * of one kind passed where a parameter is declared for another. There are no methods, instances or
 * changing state: callers read a value by class and name, such as R2.id.exo_play. The numbers run
 * without a gap from 1 in anim to 1836 in styleable, so no two fields in the whole class share a
 * value, even where two nested classes reuse a field name. Every field is a constant variable, so
 * javac copies its number into each class that reads it, and the fields can serve as switch case
 * labels and annotation arguments.
 */
package com.cyneria.digiplayerlib;

import androidx.annotation.AnimRes;
import androidx.annotation.AttrRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

/**
 * R2 has no fields of its own. Its twelve nested classes hold every constant, in the order anim,
 * attr, bool, color, dimen, drawable, id, integer, layout, string, style, styleable, and each
 * class takes the next block of numbers after the one before it. A class compiled against R2 keeps
 * the numbers it copied at compile time. If any value here changes, every reader must be
 * recompiled, or it goes on using the old number.
 */
public final class R2 {
  public static final class anim {
    /**
     * Value 1 is the lowest in R2, so no constant in this class or any later one equals 0. A
     * caller that keeps 0 to mean "no resource chosen" cannot collide with any of these fields.
     */
    @AnimRes
    public static final int abc_fade_in = 1;

    @AnimRes
    public static final int abc_fade_out = 2;

    @AnimRes
    public static final int abc_grow_fade_in_from_bottom = 3;

    @AnimRes
    public static final int abc_popup_enter = 4;

    @AnimRes
    public static final int abc_popup_exit = 5;

    @AnimRes
    public static final int abc_shrink_fade_out_from_bottom = 6;

    @AnimRes
    public static final int abc_slide_in_bottom = 7;

    @AnimRes
    public static final int abc_slide_in_top = 8;

    @AnimRes
    public static final int abc_slide_out_bottom = 9;

    @AnimRes
    public static final int abc_slide_out_top = 10;

    @AnimRes
    public static final int abc_tooltip_enter = 11;

    @AnimRes
    public static final int abc_tooltip_exit = 12;

    /**
     * Entries 13 to 18 split evenly: three checkbox names toward the checked state (13 to 15),
     * then three toward the unchecked state (16 to 18). The names sort "to_checked" ahead of
     * "to_unchecked" because 'c' precedes 'u'.
     */
    @AnimRes
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 13;

    @AnimRes
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 14;

    @AnimRes
    public static final int btn_checkbox_to_checked_icon_null_animation = 15;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 16;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 17;

    @AnimRes
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 18;

    /**
     * Entries 19 to 24 hold the radio-button names: the three "to_off" ones (19 to 21), then the
     * three "to_on" ones (22 to 24). After the shared "to_o", the letter 'f' sorts before 'n'.
     */
    @AnimRes
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 19;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 20;

    @AnimRes
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 21;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 22;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 23;

    @AnimRes
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 24;
  }

  public static final class attr {
    @AttrRes
    public static final int actionBarDivider = 25;

    @AttrRes
    public static final int actionBarItemBackground = 26;

    @AttrRes
    public static final int actionBarPopupTheme = 27;

    @AttrRes
    public static final int actionBarSize = 28;

    @AttrRes
    public static final int actionBarSplitStyle = 29;

    @AttrRes
    public static final int actionBarStyle = 30;

    @AttrRes
    public static final int actionBarTabBarStyle = 31;

    @AttrRes
    public static final int actionBarTabStyle = 32;

    @AttrRes
    public static final int actionBarTabTextStyle = 33;

    @AttrRes
    public static final int actionBarTheme = 34;

    @AttrRes
    public static final int actionBarWidgetTheme = 35;

    @AttrRes
    public static final int actionButtonStyle = 36;

    @AttrRes
    public static final int actionDropDownStyle = 37;

    @AttrRes
    public static final int actionLayout = 38;

    @AttrRes
    public static final int actionMenuTextAppearance = 39;

    @AttrRes
    public static final int actionMenuTextColor = 40;

    @AttrRes
    public static final int actionModeBackground = 41;

    @AttrRes
    public static final int actionModeCloseButtonStyle = 42;

    @AttrRes
    public static final int actionModeCloseDrawable = 43;

    @AttrRes
    public static final int actionModeCopyDrawable = 44;

    @AttrRes
    public static final int actionModeCutDrawable = 45;

    @AttrRes
    public static final int actionModeFindDrawable = 46;

    @AttrRes
    public static final int actionModePasteDrawable = 47;

    @AttrRes
    public static final int actionModePopupWindowStyle = 48;

    @AttrRes
    public static final int actionModeSelectAllDrawable = 49;

    @AttrRes
    public static final int actionModeShareDrawable = 50;

    @AttrRes
    public static final int actionModeSplitBackground = 51;

    @AttrRes
    public static final int actionModeStyle = 52;

    @AttrRes
    public static final int actionModeWebSearchDrawable = 53;

    @AttrRes
    public static final int actionOverflowButtonStyle = 54;

    @AttrRes
    public static final int actionOverflowMenuStyle = 55;

    @AttrRes
    public static final int actionProviderClass = 56;

    @AttrRes
    public static final int actionViewClass = 57;

    @AttrRes
    public static final int activityChooserViewStyle = 58;

    /**
     * These names reappear in styleable under DefaultTimeBar at 1603 to 1615: ad_marker_color,
     * ad_marker_width, bar_height, buffered_color, played_ad_marker_color, played_color, the five
     * scrubber_ names, touch_target_height and unplayed_color, thirteen in all. The suffixes there
     * match these fields, but none of the numbers do.
     */
    @AttrRes
    public static final int ad_marker_color = 59;

    @AttrRes
    public static final int ad_marker_width = 60;

    @AttrRes
    public static final int alertDialogButtonGroupStyle = 61;

    @AttrRes
    public static final int alertDialogCenterButtons = 62;

    @AttrRes
    public static final int alertDialogStyle = 63;

    @AttrRes
    public static final int alertDialogTheme = 64;

    @AttrRes
    public static final int allowStacking = 65;

    /**
     * alpha (66) matches by name ColorStateListItem_alpha (1596) in styleable. That entry sits
     * next to ColorStateListItem_android_alpha (1597), a separate constant whose suffix carries
     * the android_ prefix.
     */
    @AttrRes
    public static final int alpha = 66;

    @AttrRes
    public static final int alphabeticModifiers = 67;

    @AttrRes
    public static final int arrowHeadLength = 68;

    @AttrRes
    public static final int arrowShaftLength = 69;

    @AttrRes
    public static final int autoCompleteTextViewStyle = 70;

    @AttrRes
    public static final int autoSizeMaxTextSize = 71;

    @AttrRes
    public static final int autoSizeMinTextSize = 72;

    @AttrRes
    public static final int autoSizePresetSizes = 73;

    @AttrRes
    public static final int autoSizeStepGranularity = 74;

    @AttrRes
    public static final int autoSizeTextType = 75;

    /**
     * auto_show (76) follows autoSizeTextType (75) because at the fifth character the capital S
     * (code 83) sorts before the underscore (code 95). By the same rule, barLength (82) comes just
     * before bar_height (83). auto_show also heads the PlayerView entries in styleable, as
     * PlayerView_auto_show (1713).
     */
    @AttrRes
    public static final int auto_show = 76;

    /**
     * background, backgroundSplit and backgroundStacked recur as ActionBar_background,
     * ActionBar_backgroundSplit and ActionBar_backgroundStacked (1374 to 1376) in styleable. The
     * first two also recur under ActionMode (1405 and 1406), so one attribute here can map to
     * several styleable constants.
     */
    @AttrRes
    public static final int background = 77;

    @AttrRes
    public static final int backgroundSplit = 78;

    @AttrRes
    public static final int backgroundStacked = 79;

    @AttrRes
    public static final int backgroundTint = 80;

    @AttrRes
    public static final int backgroundTintMode = 81;

    @AttrRes
    public static final int barLength = 82;

    @AttrRes
    public static final int bar_height = 83;

    @AttrRes
    public static final int borderlessButtonStyle = 84;

    @AttrRes
    public static final int buffered_color = 85;

    @AttrRes
    public static final int buttonBarButtonStyle = 86;

    @AttrRes
    public static final int buttonBarNegativeButtonStyle = 87;

    @AttrRes
    public static final int buttonBarNeutralButtonStyle = 88;

    @AttrRes
    public static final int buttonBarPositiveButtonStyle = 89;

    @AttrRes
    public static final int buttonBarStyle = 90;

    @AttrRes
    public static final int buttonCompat = 91;

    @AttrRes
    public static final int buttonGravity = 92;

    @AttrRes
    public static final int buttonIconDimen = 93;

    @AttrRes
    public static final int buttonPanelSideLayout = 94;

    @AttrRes
    public static final int buttonStyle = 95;

    @AttrRes
    public static final int buttonStyleSmall = 96;

    @AttrRes
    public static final int buttonTint = 97;

    @AttrRes
    public static final int buttonTintMode = 98;

    @AttrRes
    public static final int checkboxStyle = 99;

    @AttrRes
    public static final int checkedTextViewStyle = 100;

    @AttrRes
    public static final int closeIcon = 101;

    @AttrRes
    public static final int closeItemLayout = 102;

    @AttrRes
    public static final int collapseContentDescription = 103;

    @AttrRes
    public static final int collapseIcon = 104;

    /**
     * Inside attr, the simple name color used in an expression means this int field, because Java
     * picks a variable over a type when a simple name could be either. Code placed inside attr
     * that needs the nested class must therefore write R2.color. Outside attr, R2.attr.color and
     * R2.color name different things. In styleable the attribute appears as
     * DrawerArrowToggle_color (1619).
     */
    @AttrRes
    public static final int color = 105;

    @AttrRes
    public static final int colorAccent = 106;

    @AttrRes
    public static final int colorBackgroundFloating = 107;

    @AttrRes
    public static final int colorButtonNormal = 108;

    @AttrRes
    public static final int colorControlActivated = 109;

    @AttrRes
    public static final int colorControlHighlight = 110;

    @AttrRes
    public static final int colorControlNormal = 111;

    @AttrRes
    public static final int colorError = 112;

    @AttrRes
    public static final int colorPrimary = 113;

    @AttrRes
    public static final int colorPrimaryDark = 114;

    @AttrRes
    public static final int colorSwitchThumbNormal = 115;

    @AttrRes
    public static final int commitIcon = 116;

    @AttrRes
    public static final int contentDescription = 117;

    @AttrRes
    public static final int contentInsetEnd = 118;

    @AttrRes
    public static final int contentInsetEndWithActions = 119;

    @AttrRes
    public static final int contentInsetLeft = 120;

    @AttrRes
    public static final int contentInsetRight = 121;

    @AttrRes
    public static final int contentInsetStart = 122;

    @AttrRes
    public static final int contentInsetStartWithNavigation = 123;

    @AttrRes
    public static final int controlBackground = 124;

    /**
     * Six names each appear twice in styleable: controller_layout_id, fastforward_increment,
     * repeat_toggle_modes, rewind_increment, show_shuffle_button and show_timeout. Each has one
     * entry under PlayerControlView (1707 to 1712) and one under PlayerView (1714, 1716, 1721,
     * 1723, 1725, 1726). One attribute here thus maps to two styleable constants, and the two have
     * different numbers.
     */
    @AttrRes
    public static final int controller_layout_id = 125;

    @AttrRes
    public static final int customNavigationLayout = 126;

    @AttrRes
    public static final int defaultQueryHint = 127;

    /**
     * Ten names reappear under PlayerView in styleable: default_artwork, hide_during_ads,
     * hide_on_touch, keep_content_on_player_reset, player_layout_id, show_buffering,
     * shutter_background_color, surface_type, use_artwork and use_controller. With the six names
     * it shares with PlayerControlView, plus auto_show and resize_mode, they make up PlayerView's
     * eighteen entries, 1713 to 1730.
     */
    @AttrRes
    public static final int default_artwork = 128;

    @AttrRes
    public static final int dialogCornerRadius = 129;

    @AttrRes
    public static final int dialogPreferredPadding = 130;

    @AttrRes
    public static final int dialogTheme = 131;

    @AttrRes
    public static final int displayOptions = 132;

    @AttrRes
    public static final int divider = 133;

    @AttrRes
    public static final int dividerHorizontal = 134;

    @AttrRes
    public static final int dividerPadding = 135;

    @AttrRes
    public static final int dividerVertical = 136;

    @AttrRes
    public static final int drawableBottomCompat = 137;

    @AttrRes
    public static final int drawableEndCompat = 138;

    @AttrRes
    public static final int drawableLeftCompat = 139;

    @AttrRes
    public static final int drawableRightCompat = 140;

    @AttrRes
    public static final int drawableSize = 141;

    @AttrRes
    public static final int drawableStartCompat = 142;

    @AttrRes
    public static final int drawableTint = 143;

    @AttrRes
    public static final int drawableTintMode = 144;

    @AttrRes
    public static final int drawableTopCompat = 145;

    @AttrRes
    public static final int drawerArrowStyle = 146;

    @AttrRes
    public static final int dropDownListViewStyle = 147;

    /**
     * dropDownListViewStyle (147) comes before dropdownListPreferredItemHeight (148) even though
     * the two differ only by the case of one letter. The capital D (68) sorts ahead of the small d
     * (100), so case, not meaning, decides which of two near-identical names gets the lower
     * number.
     */
    @AttrRes
    public static final int dropdownListPreferredItemHeight = 148;

    @AttrRes
    public static final int editTextBackground = 149;

    @AttrRes
    public static final int editTextColor = 150;

    @AttrRes
    public static final int editTextStyle = 151;

    @AttrRes
    public static final int elevation = 152;

    @AttrRes
    public static final int expandActivityOverflowButtonDrawable = 153;

    @AttrRes
    public static final int fastforward_increment = 154;

    @AttrRes
    public static final int firstBaselineToTopHeight = 155;

    @AttrRes
    public static final int font = 156;

    @AttrRes
    public static final int fontFamily = 157;

    @AttrRes
    public static final int fontProviderAuthority = 158;

    @AttrRes
    public static final int fontProviderCerts = 159;

    @AttrRes
    public static final int fontProviderFetchStrategy = 160;

    @AttrRes
    public static final int fontProviderFetchTimeout = 161;

    @AttrRes
    public static final int fontProviderPackage = 162;

    @AttrRes
    public static final int fontProviderQuery = 163;

    @AttrRes
    public static final int fontStyle = 164;

    @AttrRes
    public static final int fontVariationSettings = 165;

    @AttrRes
    public static final int fontWeight = 166;

    @AttrRes
    public static final int gapBetweenBars = 167;

    @AttrRes
    public static final int goIcon = 168;

    @AttrRes
    public static final int height = 169;

    @AttrRes
    public static final int hideOnContentScroll = 170;

    @AttrRes
    public static final int hide_during_ads = 171;

    @AttrRes
    public static final int hide_on_touch = 172;

    @AttrRes
    public static final int homeAsUpIndicator = 173;

    @AttrRes
    public static final int homeLayout = 174;

    /**
     * The name icon also exists in id as 798, and with prefixes as ActionBar_icon (1391) and
     * MenuItem_android_icon (1683) in styleable. Only the nested class named in a reference
     * decides which number it gets.
     */
    @AttrRes
    public static final int icon = 175;

    @AttrRes
    public static final int iconTint = 176;

    @AttrRes
    public static final int iconTintMode = 177;

    /**
     * iconTintMode (177) comes before iconifiedByDefault (178) because the capital T (84) sorts
     * before the small i (105). The order is therefore by character code, not by letter ignoring
     * case; ignoring case would put iconifiedByDefault first.
     */
    @AttrRes
    public static final int iconifiedByDefault = 178;

    @AttrRes
    public static final int imageButtonStyle = 179;

    @AttrRes
    public static final int indeterminateProgressStyle = 180;

    @AttrRes
    public static final int initialActivityCount = 181;

    @AttrRes
    public static final int isLightTheme = 182;

    @AttrRes
    public static final int itemPadding = 183;

    @AttrRes
    public static final int keep_content_on_player_reset = 184;

    @AttrRes
    public static final int lastBaselineToBottomHeight = 185;

    /**
     * As with color, inside attr the simple name layout used in an expression means this field and
     * hides the nested class, so code in attr must write R2.layout to reach that class. The
     * attribute returns in styleable as SearchView_layout (1746). AlertDialog_android_layout
     * (1413) and ViewStubCompat_android_layout (1836) carry the android_ prefix instead.
     */
    @AttrRes
    public static final int layout = 186;

    @AttrRes
    public static final int lineHeight = 187;

    @AttrRes
    public static final int listChoiceBackgroundIndicator = 188;

    @AttrRes
    public static final int listChoiceIndicatorMultipleAnimated = 189;

    @AttrRes
    public static final int listChoiceIndicatorSingleAnimated = 190;

    @AttrRes
    public static final int listDividerAlertDialog = 191;

    @AttrRes
    public static final int listItemLayout = 192;

    @AttrRes
    public static final int listLayout = 193;

    @AttrRes
    public static final int listMenuViewStyle = 194;

    @AttrRes
    public static final int listPopupWindowStyle = 195;

    @AttrRes
    public static final int listPreferredItemHeight = 196;

    @AttrRes
    public static final int listPreferredItemHeightLarge = 197;

    @AttrRes
    public static final int listPreferredItemHeightSmall = 198;

    @AttrRes
    public static final int listPreferredItemPaddingEnd = 199;

    @AttrRes
    public static final int listPreferredItemPaddingLeft = 200;

    @AttrRes
    public static final int listPreferredItemPaddingRight = 201;

    @AttrRes
    public static final int listPreferredItemPaddingStart = 202;

    @AttrRes
    public static final int logo = 203;

    @AttrRes
    public static final int logoDescription = 204;

    @AttrRes
    public static final int maxButtonHeight = 205;

    @AttrRes
    public static final int measureWithLargestChild = 206;

    @AttrRes
    public static final int menu = 207;

    @AttrRes
    public static final int multiChoiceItemLayout = 208;

    @AttrRes
    public static final int navigationContentDescription = 209;

    @AttrRes
    public static final int navigationIcon = 210;

    @AttrRes
    public static final int navigationMode = 211;

    @AttrRes
    public static final int numericModifiers = 212;

    @AttrRes
    public static final int overlapAnchor = 213;

    @AttrRes
    public static final int paddingBottomNoButtons = 214;

    @AttrRes
    public static final int paddingEnd = 215;

    @AttrRes
    public static final int paddingStart = 216;

    @AttrRes
    public static final int paddingTopNoTitle = 217;

    @AttrRes
    public static final int panelBackground = 218;

    @AttrRes
    public static final int panelMenuListTheme = 219;

    @AttrRes
    public static final int panelMenuListWidth = 220;

    /**
     * played_ad_marker_color (221), played_color (222) and player_layout_id (223) share the prefix
     * "playe". "played" sorts ahead of "player" because 'd' precedes 'r', and within the "played_"
     * pair "ad_marker_color" comes before "color".
     */
    @AttrRes
    public static final int played_ad_marker_color = 221;

    @AttrRes
    public static final int played_color = 222;

    @AttrRes
    public static final int player_layout_id = 223;

    @AttrRes
    public static final int popupMenuStyle = 224;

    @AttrRes
    public static final int popupTheme = 225;

    @AttrRes
    public static final int popupWindowStyle = 226;

    @AttrRes
    public static final int preserveIconSpacing = 227;

    @AttrRes
    public static final int progressBarPadding = 228;

    @AttrRes
    public static final int progressBarStyle = 229;

    @AttrRes
    public static final int queryBackground = 230;

    @AttrRes
    public static final int queryHint = 231;

    @AttrRes
    public static final int radioButtonStyle = 232;

    @AttrRes
    public static final int ratingBarStyle = 233;

    @AttrRes
    public static final int ratingBarStyleIndicator = 234;

    @AttrRes
    public static final int ratingBarStyleSmall = 235;

    @AttrRes
    public static final int repeat_toggle_modes = 236;

    /**
     * resize_mode (237) has two styleable counterparts in different groups:
     * AspectRatioFrameLayout_resize_mode (1594) and PlayerView_resize_mode (1722). A lookup keyed
     * on one group's constant does not find the other.
     */
    @AttrRes
    public static final int resize_mode = 237;

    @AttrRes
    public static final int rewind_increment = 238;

    @AttrRes
    public static final int scrubber_color = 239;

    @AttrRes
    public static final int scrubber_disabled_size = 240;

    @AttrRes
    public static final int scrubber_dragged_size = 241;

    @AttrRes
    public static final int scrubber_drawable = 242;

    @AttrRes
    public static final int scrubber_enabled_size = 243;

    @AttrRes
    public static final int searchHintIcon = 244;

    @AttrRes
    public static final int searchIcon = 245;

    @AttrRes
    public static final int searchViewStyle = 246;

    @AttrRes
    public static final int seekBarStyle = 247;

    @AttrRes
    public static final int selectableItemBackground = 248;

    @AttrRes
    public static final int selectableItemBackgroundBorderless = 249;

    @AttrRes
    public static final int showAsAction = 250;

    @AttrRes
    public static final int showDividers = 251;

    @AttrRes
    public static final int showText = 252;

    @AttrRes
    public static final int showTitle = 253;

    /**
     * show_buffering (254) follows showTitle (253), the last of showAsAction, showDividers,
     * showText and showTitle, because every capital letter sorts before the underscore.
     * show_buffering, show_shuffle_button and show_timeout then run in the order of the word after
     * "show_".
     */
    @AttrRes
    public static final int show_buffering = 254;

    @AttrRes
    public static final int show_shuffle_button = 255;

    @AttrRes
    public static final int show_timeout = 256;

    @AttrRes
    public static final int shutter_background_color = 257;

    @AttrRes
    public static final int singleChoiceItemLayout = 258;

    @AttrRes
    public static final int spinBars = 259;

    @AttrRes
    public static final int spinnerDropDownItemStyle = 260;

    @AttrRes
    public static final int spinnerStyle = 261;

    @AttrRes
    public static final int splitTrack = 262;

    @AttrRes
    public static final int srcCompat = 263;

    @AttrRes
    public static final int state_above_anchor = 264;

    @AttrRes
    public static final int subMenuArrow = 265;

    @AttrRes
    public static final int submitBackground = 266;

    @AttrRes
    public static final int subtitle = 267;

    @AttrRes
    public static final int subtitleTextAppearance = 268;

    @AttrRes
    public static final int subtitleTextColor = 269;

    @AttrRes
    public static final int subtitleTextStyle = 270;

    @AttrRes
    public static final int suggestionRowLayout = 271;

    @AttrRes
    public static final int surface_type = 272;

    @AttrRes
    public static final int switchMinWidth = 273;

    @AttrRes
    public static final int switchPadding = 274;

    @AttrRes
    public static final int switchStyle = 275;

    @AttrRes
    public static final int switchTextAppearance = 276;

    @AttrRes
    public static final int textAllCaps = 277;

    @AttrRes
    public static final int textAppearanceLargePopupMenu = 278;

    @AttrRes
    public static final int textAppearanceListItem = 279;

    @AttrRes
    public static final int textAppearanceListItemSecondary = 280;

    @AttrRes
    public static final int textAppearanceListItemSmall = 281;

    @AttrRes
    public static final int textAppearancePopupMenuHeader = 282;

    @AttrRes
    public static final int textAppearanceSearchResultSubtitle = 283;

    @AttrRes
    public static final int textAppearanceSearchResultTitle = 284;

    @AttrRes
    public static final int textAppearanceSmallPopupMenu = 285;

    @AttrRes
    public static final int textColorAlertDialogListItem = 286;

    @AttrRes
    public static final int textColorSearchUrl = 287;

    @AttrRes
    public static final int textLocale = 288;

    /**
     * theme reappears twice under View in styleable: View_android_theme (1827) and View_theme
     * (1830). The android_ form is numbered lower because 'a' sorts before 't'.
     */
    @AttrRes
    public static final int theme = 289;

    @AttrRes
    public static final int thickness = 290;

    @AttrRes
    public static final int thumbTextPadding = 291;

    @AttrRes
    public static final int thumbTint = 292;

    @AttrRes
    public static final int thumbTintMode = 293;

    @AttrRes
    public static final int tickMark = 294;

    @AttrRes
    public static final int tickMarkTint = 295;

    @AttrRes
    public static final int tickMarkTintMode = 296;

    @AttrRes
    public static final int tint = 297;

    @AttrRes
    public static final int tintMode = 298;

    /**
     * title also exists in id as 869, and in styleable as ActionBar_title (1401) and Toolbar_title
     * (1817). titleMargin through titleTextStyle (300 to 308) follow it, because a name that is a
     * prefix of another sorts first.
     */
    @AttrRes
    public static final int title = 299;

    @AttrRes
    public static final int titleMargin = 300;

    @AttrRes
    public static final int titleMarginBottom = 301;

    @AttrRes
    public static final int titleMarginEnd = 302;

    @AttrRes
    public static final int titleMarginStart = 303;

    @AttrRes
    public static final int titleMarginTop = 304;

    @AttrRes
    public static final int titleMargins = 305;

    @AttrRes
    public static final int titleTextAppearance = 306;

    @AttrRes
    public static final int titleTextColor = 307;

    @AttrRes
    public static final int titleTextStyle = 308;

    @AttrRes
    public static final int toolbarNavigationButtonStyle = 309;

    @AttrRes
    public static final int toolbarStyle = 310;

    @AttrRes
    public static final int tooltipForegroundColor = 311;

    @AttrRes
    public static final int tooltipFrameBackground = 312;

    @AttrRes
    public static final int tooltipText = 313;

    @AttrRes
    public static final int touch_target_height = 314;

    @AttrRes
    public static final int track = 315;

    @AttrRes
    public static final int trackTint = 316;

    @AttrRes
    public static final int trackTintMode = 317;

    @AttrRes
    public static final int ttcIndex = 318;

    @AttrRes
    public static final int unplayed_color = 319;

    @AttrRes
    public static final int use_artwork = 320;

    @AttrRes
    public static final int use_controller = 321;

    @AttrRes
    public static final int viewInflaterClass = 322;

    @AttrRes
    public static final int voiceIcon = 323;

    @AttrRes
    public static final int windowActionBar = 324;

    @AttrRes
    public static final int windowActionBarOverlay = 325;

    @AttrRes
    public static final int windowActionModeOverlay = 326;

    @AttrRes
    public static final int windowFixedHeightMajor = 327;

    @AttrRes
    public static final int windowFixedHeightMinor = 328;

    @AttrRes
    public static final int windowFixedWidthMajor = 329;

    @AttrRes
    public static final int windowFixedWidthMinor = 330;

    @AttrRes
    public static final int windowMinWidthMajor = 331;

    @AttrRes
    public static final int windowMinWidthMinor = 332;

    /**
     * windowNoTitle is the last attribute; bool picks up at 334.
     */
    @AttrRes
    public static final int windowNoTitle = 333;
  }

  public static final class bool {
    @BoolRes
    public static final int abc_action_bar_embed_tabs = 334;

    @BoolRes
    public static final int abc_allow_stacked_button_bar = 335;

    @BoolRes
    public static final int abc_config_actionMenuItemAllCaps = 336;
  }

  public static final class color {
    @ColorRes
    public static final int abc_background_cache_hint_selector_material_dark = 337;

    @ColorRes
    public static final int abc_background_cache_hint_selector_material_light = 338;

    @ColorRes
    public static final int abc_btn_colored_borderless_text_material = 339;

    @ColorRes
    public static final int abc_btn_colored_text_material = 340;

    @ColorRes
    public static final int abc_color_highlight_material = 341;

    /**
     * abc_decor_view_status_guard (342) has no _dark partner. Its _light form (343) follows it
     * because a name that is a prefix of another sorts first.
     */
    @ColorRes
    public static final int abc_decor_view_status_guard = 342;

    @ColorRes
    public static final int abc_decor_view_status_guard_light = 343;

    @ColorRes
    public static final int abc_hint_foreground_material_dark = 344;

    @ColorRes
    public static final int abc_hint_foreground_material_light = 345;

    @ColorRes
    public static final int abc_primary_text_disable_only_material_dark = 346;

    @ColorRes
    public static final int abc_primary_text_disable_only_material_light = 347;

    @ColorRes
    public static final int abc_primary_text_material_dark = 348;

    @ColorRes
    public static final int abc_primary_text_material_light = 349;

    @ColorRes
    public static final int abc_search_url_text = 350;

    @ColorRes
    public static final int abc_search_url_text_normal = 351;

    @ColorRes
    public static final int abc_search_url_text_pressed = 352;

    @ColorRes
    public static final int abc_search_url_text_selected = 353;

    @ColorRes
    public static final int abc_secondary_text_material_dark = 354;

    @ColorRes
    public static final int abc_secondary_text_material_light = 355;

    @ColorRes
    public static final int abc_tint_btn_checkable = 356;

    @ColorRes
    public static final int abc_tint_default = 357;

    @ColorRes
    public static final int abc_tint_edittext = 358;

    @ColorRes
    public static final int abc_tint_seek_thumb = 359;

    @ColorRes
    public static final int abc_tint_spinner = 360;

    @ColorRes
    public static final int abc_tint_switch_track = 361;

    @ColorRes
    public static final int accent_material_dark = 362;

    @ColorRes
    public static final int accent_material_light = 363;

    @ColorRes
    public static final int androidx_core_ripple_material_light = 364;

    @ColorRes
    public static final int androidx_core_secondary_text_default_material_light = 365;

    @ColorRes
    public static final int background_floating_material_dark = 366;

    @ColorRes
    public static final int background_floating_material_light = 367;

    @ColorRes
    public static final int background_material_dark = 368;

    @ColorRes
    public static final int background_material_light = 369;

    @ColorRes
    public static final int bright_foreground_disabled_material_dark = 370;

    @ColorRes
    public static final int bright_foreground_disabled_material_light = 371;

    @ColorRes
    public static final int bright_foreground_inverse_material_dark = 372;

    @ColorRes
    public static final int bright_foreground_inverse_material_light = 373;

    @ColorRes
    public static final int bright_foreground_material_dark = 374;

    @ColorRes
    public static final int bright_foreground_material_light = 375;

    @ColorRes
    public static final int button_material_dark = 376;

    @ColorRes
    public static final int button_material_light = 377;

    @ColorRes
    public static final int dim_foreground_disabled_material_dark = 378;

    @ColorRes
    public static final int dim_foreground_disabled_material_light = 379;

    @ColorRes
    public static final int dim_foreground_material_dark = 380;

    @ColorRes
    public static final int dim_foreground_material_light = 381;

    @ColorRes
    public static final int error_color_material_dark = 382;

    @ColorRes
    public static final int error_color_material_light = 383;

    /**
     * exo_edit_mode_background_color (384) and exo_error_message_background_color (385) are the
     * only two exo_ colors. "edit" precedes "error" at the second letter, 'd' before 'r'.
     */
    @ColorRes
    public static final int exo_edit_mode_background_color = 384;

    @ColorRes
    public static final int exo_error_message_background_color = 385;

    @ColorRes
    public static final int foreground_material_dark = 386;

    @ColorRes
    public static final int foreground_material_light = 387;

    @ColorRes
    public static final int highlighted_text_material_dark = 388;

    @ColorRes
    public static final int highlighted_text_material_light = 389;

    @ColorRes
    public static final int material_blue_grey_800 = 390;

    @ColorRes
    public static final int material_blue_grey_900 = 391;

    @ColorRes
    public static final int material_blue_grey_950 = 392;

    @ColorRes
    public static final int material_deep_teal_200 = 393;

    @ColorRes
    public static final int material_deep_teal_500 = 394;

    /**
     * The material_grey_ suffixes are ordered as text, not as quantities: 100 (395), 300 (396), 50
     * (397), 600 (398), 800 (399), 850 (400), 900 (401). The 50 lands between 300 and 600 because
     * only its first digit '5' is compared with '3' and '6'. Walking 395 to 401 therefore does not
     * visit the suffixes in increasing numeric order.
     */
    @ColorRes
    public static final int material_grey_100 = 395;

    @ColorRes
    public static final int material_grey_300 = 396;

    @ColorRes
    public static final int material_grey_50 = 397;

    @ColorRes
    public static final int material_grey_600 = 398;

    @ColorRes
    public static final int material_grey_800 = 399;

    @ColorRes
    public static final int material_grey_850 = 400;

    @ColorRes
    public static final int material_grey_900 = 401;

    @ColorRes
    public static final int notification_action_color_filter = 402;

    @ColorRes
    public static final int notification_icon_bg_color = 403;

    @ColorRes
    public static final int notification_material_background_media_default_color = 404;

    /**
     * player_color_black (405) comes before player_color_transparent_black (406) since 'b' sorts
     * before 't'. These are the only color names beginning with player_.
     */
    @ColorRes
    public static final int player_color_black = 405;

    @ColorRes
    public static final int player_color_transparent_black = 406;

    @ColorRes
    public static final int primary_dark_material_dark = 407;

    @ColorRes
    public static final int primary_dark_material_light = 408;

    @ColorRes
    public static final int primary_material_dark = 409;

    @ColorRes
    public static final int primary_material_light = 410;

    @ColorRes
    public static final int primary_text_default_material_dark = 411;

    @ColorRes
    public static final int primary_text_default_material_light = 412;

    @ColorRes
    public static final int primary_text_disabled_material_dark = 413;

    @ColorRes
    public static final int primary_text_disabled_material_light = 414;

    @ColorRes
    public static final int ripple_material_dark = 415;

    @ColorRes
    public static final int ripple_material_light = 416;

    @ColorRes
    public static final int secondary_text_default_material_dark = 417;

    @ColorRes
    public static final int secondary_text_default_material_light = 418;

    @ColorRes
    public static final int secondary_text_disabled_material_dark = 419;

    @ColorRes
    public static final int secondary_text_disabled_material_light = 420;

    @ColorRes
    public static final int switch_thumb_disabled_material_dark = 421;

    @ColorRes
    public static final int switch_thumb_disabled_material_light = 422;

    @ColorRes
    public static final int switch_thumb_material_dark = 423;

    @ColorRes
    public static final int switch_thumb_material_light = 424;

    @ColorRes
    public static final int switch_thumb_normal_material_dark = 425;

    @ColorRes
    public static final int switch_thumb_normal_material_light = 426;

    @ColorRes
    public static final int tooltip_background_dark = 427;

    /**
     * tooltip_background_light is the last color; dimen starts at 429.
     */
    @ColorRes
    public static final int tooltip_background_light = 428;
  }

  public static final class dimen {
    @DimenRes
    public static final int abc_action_bar_content_inset_material = 429;

    @DimenRes
    public static final int abc_action_bar_content_inset_with_nav = 430;

    @DimenRes
    public static final int abc_action_bar_default_height_material = 431;

    @DimenRes
    public static final int abc_action_bar_default_padding_end_material = 432;

    @DimenRes
    public static final int abc_action_bar_default_padding_start_material = 433;

    @DimenRes
    public static final int abc_action_bar_elevation_material = 434;

    @DimenRes
    public static final int abc_action_bar_icon_vertical_padding_material = 435;

    @DimenRes
    public static final int abc_action_bar_overflow_padding_end_material = 436;

    @DimenRes
    public static final int abc_action_bar_overflow_padding_start_material = 437;

    @DimenRes
    public static final int abc_action_bar_stacked_max_height = 438;

    @DimenRes
    public static final int abc_action_bar_stacked_tab_max_width = 439;

    @DimenRes
    public static final int abc_action_bar_subtitle_bottom_margin_material = 440;

    @DimenRes
    public static final int abc_action_bar_subtitle_top_margin_material = 441;

    @DimenRes
    public static final int abc_action_button_min_height_material = 442;

    @DimenRes
    public static final int abc_action_button_min_width_material = 443;

    @DimenRes
    public static final int abc_action_button_min_width_overflow_material = 444;

    @DimenRes
    public static final int abc_alert_dialog_button_bar_height = 445;

    @DimenRes
    public static final int abc_alert_dialog_button_dimen = 446;

    @DimenRes
    public static final int abc_button_inset_horizontal_material = 447;

    @DimenRes
    public static final int abc_button_inset_vertical_material = 448;

    @DimenRes
    public static final int abc_button_padding_horizontal_material = 449;

    @DimenRes
    public static final int abc_button_padding_vertical_material = 450;

    @DimenRes
    public static final int abc_cascading_menus_min_smallest_width = 451;

    @DimenRes
    public static final int abc_config_prefDialogWidth = 452;

    @DimenRes
    public static final int abc_control_corner_material = 453;

    @DimenRes
    public static final int abc_control_inset_material = 454;

    @DimenRes
    public static final int abc_control_padding_material = 455;

    @DimenRes
    public static final int abc_dialog_corner_radius_material = 456;

    @DimenRes
    public static final int abc_dialog_fixed_height_major = 457;

    @DimenRes
    public static final int abc_dialog_fixed_height_minor = 458;

    @DimenRes
    public static final int abc_dialog_fixed_width_major = 459;

    @DimenRes
    public static final int abc_dialog_fixed_width_minor = 460;

    @DimenRes
    public static final int abc_dialog_list_padding_bottom_no_buttons = 461;

    @DimenRes
    public static final int abc_dialog_list_padding_top_no_title = 462;

    @DimenRes
    public static final int abc_dialog_min_width_major = 463;

    @DimenRes
    public static final int abc_dialog_min_width_minor = 464;

    @DimenRes
    public static final int abc_dialog_padding_material = 465;

    @DimenRes
    public static final int abc_dialog_padding_top_material = 466;

    @DimenRes
    public static final int abc_dialog_title_divider_material = 467;

    @DimenRes
    public static final int abc_disabled_alpha_material_dark = 468;

    @DimenRes
    public static final int abc_disabled_alpha_material_light = 469;

    @DimenRes
    public static final int abc_dropdownitem_icon_width = 470;

    @DimenRes
    public static final int abc_dropdownitem_text_padding_left = 471;

    @DimenRes
    public static final int abc_dropdownitem_text_padding_right = 472;

    @DimenRes
    public static final int abc_edit_text_inset_bottom_material = 473;

    @DimenRes
    public static final int abc_edit_text_inset_horizontal_material = 474;

    @DimenRes
    public static final int abc_edit_text_inset_top_material = 475;

    @DimenRes
    public static final int abc_floating_window_z = 476;

    @DimenRes
    public static final int abc_list_item_height_large_material = 477;

    @DimenRes
    public static final int abc_list_item_height_material = 478;

    @DimenRes
    public static final int abc_list_item_height_small_material = 479;

    @DimenRes
    public static final int abc_list_item_padding_horizontal_material = 480;

    @DimenRes
    public static final int abc_panel_menu_list_width = 481;

    @DimenRes
    public static final int abc_progress_bar_height_material = 482;

    @DimenRes
    public static final int abc_search_view_preferred_height = 483;

    @DimenRes
    public static final int abc_search_view_preferred_width = 484;

    @DimenRes
    public static final int abc_seekbar_track_background_height_material = 485;

    @DimenRes
    public static final int abc_seekbar_track_progress_height_material = 486;

    @DimenRes
    public static final int abc_select_dialog_padding_start_material = 487;

    @DimenRes
    public static final int abc_switch_padding = 488;

    /**
     * The abc_text_size_ entries run from body_1 (489) to title_material_toolbar (506). Because
     * each digit suffix is a single character, body_1 precedes body_2, and display_1 through
     * display_4 (493 to 496) come out in numeric order too.
     */
    @DimenRes
    public static final int abc_text_size_body_1_material = 489;

    @DimenRes
    public static final int abc_text_size_body_2_material = 490;

    @DimenRes
    public static final int abc_text_size_button_material = 491;

    @DimenRes
    public static final int abc_text_size_caption_material = 492;

    @DimenRes
    public static final int abc_text_size_display_1_material = 493;

    @DimenRes
    public static final int abc_text_size_display_2_material = 494;

    @DimenRes
    public static final int abc_text_size_display_3_material = 495;

    @DimenRes
    public static final int abc_text_size_display_4_material = 496;

    @DimenRes
    public static final int abc_text_size_headline_material = 497;

    @DimenRes
    public static final int abc_text_size_large_material = 498;

    @DimenRes
    public static final int abc_text_size_medium_material = 499;

    @DimenRes
    public static final int abc_text_size_menu_header_material = 500;

    @DimenRes
    public static final int abc_text_size_menu_material = 501;

    @DimenRes
    public static final int abc_text_size_small_material = 502;

    @DimenRes
    public static final int abc_text_size_subhead_material = 503;

    @DimenRes
    public static final int abc_text_size_subtitle_material_toolbar = 504;

    @DimenRes
    public static final int abc_text_size_title_material = 505;

    @DimenRes
    public static final int abc_text_size_title_material_toolbar = 506;

    /**
     * compat_button_inset_ and compat_button_padding_ (507 to 510) mirror the abc_button_inset_
     * and abc_button_padding_ names (447 to 450) suffix for suffix, and
     * compat_control_corner_material (511) mirrors abc_control_corner_material (453). Each pair
     * has different numbers.
     */
    @DimenRes
    public static final int compat_button_inset_horizontal_material = 507;

    @DimenRes
    public static final int compat_button_inset_vertical_material = 508;

    @DimenRes
    public static final int compat_button_padding_horizontal_material = 509;

    @DimenRes
    public static final int compat_button_padding_vertical_material = 510;

    @DimenRes
    public static final int compat_control_corner_material = 511;

    @DimenRes
    public static final int compat_notification_large_icon_max_height = 512;

    @DimenRes
    public static final int compat_notification_large_icon_max_width = 513;

    /**
     * default_player_size_large (514), _medium (515) and _small (516) are numbered by name, so
     * large comes first and small last. The values carry no size order.
     */
    @DimenRes
    public static final int default_player_size_large = 514;

    @DimenRes
    public static final int default_player_size_medium = 515;

    @DimenRes
    public static final int default_player_size_small = 516;

    @DimenRes
    public static final int disabled_alpha_material_dark = 517;

    @DimenRes
    public static final int disabled_alpha_material_light = 518;

    /**
     * exo_media_button_height (519) precedes exo_media_button_width (520) by name, 'h' before 'w'.
     * These are the only exo_ dimensions.
     */
    @DimenRes
    public static final int exo_media_button_height = 519;

    @DimenRes
    public static final int exo_media_button_width = 520;

    @DimenRes
    public static final int highlight_alpha_material_colored = 521;

    @DimenRes
    public static final int highlight_alpha_material_dark = 522;

    @DimenRes
    public static final int highlight_alpha_material_light = 523;

    @DimenRes
    public static final int hint_alpha_material_dark = 524;

    @DimenRes
    public static final int hint_alpha_material_light = 525;

    @DimenRes
    public static final int hint_pressed_alpha_material_dark = 526;

    @DimenRes
    public static final int hint_pressed_alpha_material_light = 527;

    /**
     * The notification_ dimensions fill 528 to 542 in one run, from notification_action_icon_size
     * to notification_top_pad_large_text. notification_top_pad (541) precedes its longer form
     * (542) because a prefix sorts first.
     */
    @DimenRes
    public static final int notification_action_icon_size = 528;

    @DimenRes
    public static final int notification_action_text_size = 529;

    @DimenRes
    public static final int notification_big_circle_margin = 530;

    @DimenRes
    public static final int notification_content_margin_start = 531;

    @DimenRes
    public static final int notification_large_icon_height = 532;

    @DimenRes
    public static final int notification_large_icon_width = 533;

    @DimenRes
    public static final int notification_main_column_padding_top = 534;

    @DimenRes
    public static final int notification_media_narrow_margin = 535;

    @DimenRes
    public static final int notification_right_icon_size = 536;

    @DimenRes
    public static final int notification_right_side_padding_top = 537;

    @DimenRes
    public static final int notification_small_icon_background_padding = 538;

    @DimenRes
    public static final int notification_small_icon_size_as_large = 539;

    @DimenRes
    public static final int notification_subtext_size = 540;

    @DimenRes
    public static final int notification_top_pad = 541;

    @DimenRes
    public static final int notification_top_pad_large_text = 542;

    @DimenRes
    public static final int tooltip_corner_radius = 543;

    @DimenRes
    public static final int tooltip_horizontal_padding = 544;

    @DimenRes
    public static final int tooltip_margin = 545;

    @DimenRes
    public static final int tooltip_precise_anchor_extra_offset = 546;

    @DimenRes
    public static final int tooltip_precise_anchor_threshold = 547;

    @DimenRes
    public static final int tooltip_vertical_padding = 548;

    @DimenRes
    public static final int tooltip_y_offset_non_touch = 549;

    /**
     * tooltip_y_offset_touch is the last dimension; drawable starts at 551.
     */
    @DimenRes
    public static final int tooltip_y_offset_touch = 550;
  }

  public static final class drawable {
    @DrawableRes
    public static final int abc_ab_share_pack_mtrl_alpha = 551;

    @DrawableRes
    public static final int abc_action_bar_item_background_material = 552;

    @DrawableRes
    public static final int abc_btn_borderless_material = 553;

    @DrawableRes
    public static final int abc_btn_check_material = 554;

    @DrawableRes
    public static final int abc_btn_check_material_anim = 555;

    /**
     * Zero-padded suffixes like _000 and _015 keep text order equal to numeric order, unlike the
     * unpadded accessibility_custom_action_ ids. abc_btn_radio_to_on_mtrl_000 and _015 (562, 563),
     * abc_btn_switch_to_on_mtrl_00001 and _00012 (564, 565), and
     * abc_scrubber_control_to_pressed_mtrl_000 and _005 (611, 612) are padded the same way.
     */
    @DrawableRes
    public static final int abc_btn_check_to_on_mtrl_000 = 556;

    @DrawableRes
    public static final int abc_btn_check_to_on_mtrl_015 = 557;

    @DrawableRes
    public static final int abc_btn_colored_material = 558;

    @DrawableRes
    public static final int abc_btn_default_mtrl_shape = 559;

    @DrawableRes
    public static final int abc_btn_radio_material = 560;

    @DrawableRes
    public static final int abc_btn_radio_material_anim = 561;

    @DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_000 = 562;

    @DrawableRes
    public static final int abc_btn_radio_to_on_mtrl_015 = 563;

    @DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00001 = 564;

    @DrawableRes
    public static final int abc_btn_switch_to_on_mtrl_00012 = 565;

    @DrawableRes
    public static final int abc_cab_background_internal_bg = 566;

    @DrawableRes
    public static final int abc_cab_background_top_material = 567;

    @DrawableRes
    public static final int abc_cab_background_top_mtrl_alpha = 568;

    @DrawableRes
    public static final int abc_control_background_material = 569;

    @DrawableRes
    public static final int abc_dialog_material_background = 570;

    @DrawableRes
    public static final int abc_edit_text_material = 571;

    @DrawableRes
    public static final int abc_ic_ab_back_material = 572;

    @DrawableRes
    public static final int abc_ic_arrow_drop_right_black_24dp = 573;

    @DrawableRes
    public static final int abc_ic_clear_material = 574;

    @DrawableRes
    public static final int abc_ic_commit_search_api_mtrl_alpha = 575;

    @DrawableRes
    public static final int abc_ic_go_search_api_material = 576;

    @DrawableRes
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 577;

    @DrawableRes
    public static final int abc_ic_menu_cut_mtrl_alpha = 578;

    @DrawableRes
    public static final int abc_ic_menu_overflow_material = 579;

    @DrawableRes
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 580;

    @DrawableRes
    public static final int abc_ic_menu_selectall_mtrl_alpha = 581;

    @DrawableRes
    public static final int abc_ic_menu_share_mtrl_alpha = 582;

    @DrawableRes
    public static final int abc_ic_search_api_material = 583;

    /**
     * abc_ic_star_black_16dp, _36dp and _48dp (584 to 586) come before the abc_ic_star_half_black_
     * set (587 to 589) because, after "abc_ic_star_", 'b' sorts before 'h'. Within each set the
     * two-digit sizes already sort in numeric order.
     */
    @DrawableRes
    public static final int abc_ic_star_black_16dp = 584;

    @DrawableRes
    public static final int abc_ic_star_black_36dp = 585;

    @DrawableRes
    public static final int abc_ic_star_black_48dp = 586;

    @DrawableRes
    public static final int abc_ic_star_half_black_16dp = 587;

    @DrawableRes
    public static final int abc_ic_star_half_black_36dp = 588;

    @DrawableRes
    public static final int abc_ic_star_half_black_48dp = 589;

    @DrawableRes
    public static final int abc_ic_voice_search_api_material = 590;

    @DrawableRes
    public static final int abc_item_background_holo_dark = 591;

    @DrawableRes
    public static final int abc_item_background_holo_light = 592;

    @DrawableRes
    public static final int abc_list_divider_material = 593;

    @DrawableRes
    public static final int abc_list_divider_mtrl_alpha = 594;

    @DrawableRes
    public static final int abc_list_focused_holo = 595;

    @DrawableRes
    public static final int abc_list_longpressed_holo = 596;

    @DrawableRes
    public static final int abc_list_pressed_holo_dark = 597;

    @DrawableRes
    public static final int abc_list_pressed_holo_light = 598;

    @DrawableRes
    public static final int abc_list_selector_background_transition_holo_dark = 599;

    @DrawableRes
    public static final int abc_list_selector_background_transition_holo_light = 600;

    @DrawableRes
    public static final int abc_list_selector_disabled_holo_dark = 601;

    @DrawableRes
    public static final int abc_list_selector_disabled_holo_light = 602;

    @DrawableRes
    public static final int abc_list_selector_holo_dark = 603;

    @DrawableRes
    public static final int abc_list_selector_holo_light = 604;

    @DrawableRes
    public static final int abc_menu_hardkey_panel_mtrl_mult = 605;

    @DrawableRes
    public static final int abc_popup_background_mtrl_mult = 606;

    @DrawableRes
    public static final int abc_ratingbar_indicator_material = 607;

    @DrawableRes
    public static final int abc_ratingbar_material = 608;

    @DrawableRes
    public static final int abc_ratingbar_small_material = 609;

    @DrawableRes
    public static final int abc_scrubber_control_off_mtrl_alpha = 610;

    @DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 611;

    @DrawableRes
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 612;

    @DrawableRes
    public static final int abc_scrubber_primary_mtrl_alpha = 613;

    @DrawableRes
    public static final int abc_scrubber_track_mtrl_alpha = 614;

    @DrawableRes
    public static final int abc_seekbar_thumb_material = 615;

    @DrawableRes
    public static final int abc_seekbar_tick_mark_material = 616;

    @DrawableRes
    public static final int abc_seekbar_track_material = 617;

    @DrawableRes
    public static final int abc_spinner_mtrl_am_alpha = 618;

    @DrawableRes
    public static final int abc_spinner_textfield_background_material = 619;

    @DrawableRes
    public static final int abc_switch_thumb_material = 620;

    @DrawableRes
    public static final int abc_switch_track_mtrl_alpha = 621;

    @DrawableRes
    public static final int abc_tab_indicator_material = 622;

    @DrawableRes
    public static final int abc_tab_indicator_mtrl_alpha = 623;

    @DrawableRes
    public static final int abc_text_cursor_material = 624;

    @DrawableRes
    public static final int abc_text_select_handle_left_mtrl_dark = 625;

    @DrawableRes
    public static final int abc_text_select_handle_left_mtrl_light = 626;

    @DrawableRes
    public static final int abc_text_select_handle_middle_mtrl_dark = 627;

    @DrawableRes
    public static final int abc_text_select_handle_middle_mtrl_light = 628;

    @DrawableRes
    public static final int abc_text_select_handle_right_mtrl_dark = 629;

    @DrawableRes
    public static final int abc_text_select_handle_right_mtrl_light = 630;

    @DrawableRes
    public static final int abc_textfield_activated_mtrl_alpha = 631;

    @DrawableRes
    public static final int abc_textfield_default_mtrl_alpha = 632;

    @DrawableRes
    public static final int abc_textfield_search_activated_mtrl_alpha = 633;

    @DrawableRes
    public static final int abc_textfield_search_default_mtrl_alpha = 634;

    @DrawableRes
    public static final int abc_textfield_search_material = 635;

    @DrawableRes
    public static final int abc_vector_test = 636;

    @DrawableRes
    public static final int btn_checkbox_checked_mtrl = 637;

    @DrawableRes
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 638;

    @DrawableRes
    public static final int btn_checkbox_unchecked_mtrl = 639;

    @DrawableRes
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 640;

    @DrawableRes
    public static final int btn_live = 641;

    @DrawableRes
    public static final int btn_radio_off_mtrl = 642;

    @DrawableRes
    public static final int btn_radio_off_to_on_mtrl_animation = 643;

    @DrawableRes
    public static final int btn_radio_on_mtrl = 644;

    @DrawableRes
    public static final int btn_radio_on_to_off_mtrl_animation = 645;

    /**
     * Three sets of playback drawables live here: exo_controls_ (646 to 657), exo_icon_ (659 to
     * 665) and exo_notification_ (666 to 673), with exo_edit_mode_logo (658) between the first
     * two. Actions such as play have a constant in each set, and each one has its own value:
     * exo_controls_play 651, exo_icon_play 662, exo_notification_play 669.
     */
    @DrawableRes
    public static final int exo_controls_fastforward = 646;

    @DrawableRes
    public static final int exo_controls_fullscreen_enter = 647;

    @DrawableRes
    public static final int exo_controls_fullscreen_exit = 648;

    @DrawableRes
    public static final int exo_controls_next = 649;

    @DrawableRes
    public static final int exo_controls_pause = 650;

    @DrawableRes
    public static final int exo_controls_play = 651;

    @DrawableRes
    public static final int exo_controls_previous = 652;

    @DrawableRes
    public static final int exo_controls_repeat_all = 653;

    @DrawableRes
    public static final int exo_controls_repeat_off = 654;

    @DrawableRes
    public static final int exo_controls_repeat_one = 655;

    @DrawableRes
    public static final int exo_controls_rewind = 656;

    @DrawableRes
    public static final int exo_controls_shuffle = 657;

    @DrawableRes
    public static final int exo_edit_mode_logo = 658;

    @DrawableRes
    public static final int exo_icon_fastforward = 659;

    @DrawableRes
    public static final int exo_icon_next = 660;

    @DrawableRes
    public static final int exo_icon_pause = 661;

    @DrawableRes
    public static final int exo_icon_play = 662;

    @DrawableRes
    public static final int exo_icon_previous = 663;

    @DrawableRes
    public static final int exo_icon_rewind = 664;

    @DrawableRes
    public static final int exo_icon_stop = 665;

    @DrawableRes
    public static final int exo_notification_fastforward = 666;

    @DrawableRes
    public static final int exo_notification_next = 667;

    @DrawableRes
    public static final int exo_notification_pause = 668;

    @DrawableRes
    public static final int exo_notification_play = 669;

    @DrawableRes
    public static final int exo_notification_previous = 670;

    @DrawableRes
    public static final int exo_notification_rewind = 671;

    /**
     * exo_notification_small_icon (672) sits between exo_notification_rewind (671) and
     * exo_notification_stop (673) purely by name. It does not break the set into a separate block.
     */
    @DrawableRes
    public static final int exo_notification_small_icon = 672;

    @DrawableRes
    public static final int exo_notification_stop = 673;

    @DrawableRes
    public static final int ic_seekbar_thumb = 674;

    @DrawableRes
    public static final int notification_action_background = 675;

    @DrawableRes
    public static final int notification_bg = 676;

    @DrawableRes
    public static final int notification_bg_low = 677;

    @DrawableRes
    public static final int notification_bg_low_normal = 678;

    @DrawableRes
    public static final int notification_bg_low_pressed = 679;

    @DrawableRes
    public static final int notification_bg_normal = 680;

    @DrawableRes
    public static final int notification_bg_normal_pressed = 681;

    @DrawableRes
    public static final int notification_icon_background = 682;

    @DrawableRes
    public static final int notification_template_icon_bg = 683;

    @DrawableRes
    public static final int notification_template_icon_low_bg = 684;

    @DrawableRes
    public static final int notification_tile_bg = 685;

    @DrawableRes
    public static final int notify_panel_notification_icon_bg = 686;

    /**
     * seekbar_primary (687) and seekbar_track_2 (688) are adjacent, while the shape_ entries for
     * the seek bar (690, 691) follow shape_background_control_view (689). The grouping comes only
     * from name order.
     */
    @DrawableRes
    public static final int seekbar_primary = 687;

    @DrawableRes
    public static final int seekbar_track_2 = 688;

    @DrawableRes
    public static final int shape_background_control_view = 689;

    @DrawableRes
    public static final int shape_player_seekbar_thumb = 690;

    @DrawableRes
    public static final int shape_seekbar_progress_horizontal = 691;

    @DrawableRes
    public static final int tooltip_frame_dark = 692;

    /**
     * tooltip_frame_light is the last drawable; id begins at 694.
     */
    @DrawableRes
    public static final int tooltip_frame_light = 693;
  }

  public static final class id {
    @IdRes
    public static final int accessibility_action_clickable_span = 694;

    /**
     * The 32 accessibility_custom_action_ ids, suffixes 0 to 31, occupy 695 to 726, but not in
     * suffix order. Names compare as text, so _1 (696) is followed by _10 to _19 (697 to 706)
     * before _2 (707). The value for suffix n therefore cannot be computed as 695 + n: for n = 2
     * that formula gives 697, which is actually _10.
     */
    @IdRes
    public static final int accessibility_custom_action_0 = 695;

    @IdRes
    public static final int accessibility_custom_action_1 = 696;

    @IdRes
    public static final int accessibility_custom_action_10 = 697;

    @IdRes
    public static final int accessibility_custom_action_11 = 698;

    @IdRes
    public static final int accessibility_custom_action_12 = 699;

    @IdRes
    public static final int accessibility_custom_action_13 = 700;

    @IdRes
    public static final int accessibility_custom_action_14 = 701;

    @IdRes
    public static final int accessibility_custom_action_15 = 702;

    @IdRes
    public static final int accessibility_custom_action_16 = 703;

    @IdRes
    public static final int accessibility_custom_action_17 = 704;

    @IdRes
    public static final int accessibility_custom_action_18 = 705;

    @IdRes
    public static final int accessibility_custom_action_19 = 706;

    /**
     * After _19 (706) comes _2 (707), then _20 to _29 (708 to 717), then _3 (718) with _30 and _31
     * (719, 720). Finally _4 to _9 take 721 to 726, one value each.
     */
    @IdRes
    public static final int accessibility_custom_action_2 = 707;

    @IdRes
    public static final int accessibility_custom_action_20 = 708;

    @IdRes
    public static final int accessibility_custom_action_21 = 709;

    @IdRes
    public static final int accessibility_custom_action_22 = 710;

    @IdRes
    public static final int accessibility_custom_action_23 = 711;

    @IdRes
    public static final int accessibility_custom_action_24 = 712;

    @IdRes
    public static final int accessibility_custom_action_25 = 713;

    @IdRes
    public static final int accessibility_custom_action_26 = 714;

    @IdRes
    public static final int accessibility_custom_action_27 = 715;

    @IdRes
    public static final int accessibility_custom_action_28 = 716;

    @IdRes
    public static final int accessibility_custom_action_29 = 717;

    @IdRes
    public static final int accessibility_custom_action_3 = 718;

    @IdRes
    public static final int accessibility_custom_action_30 = 719;

    @IdRes
    public static final int accessibility_custom_action_31 = 720;

    @IdRes
    public static final int accessibility_custom_action_4 = 721;

    @IdRes
    public static final int accessibility_custom_action_5 = 722;

    @IdRes
    public static final int accessibility_custom_action_6 = 723;

    @IdRes
    public static final int accessibility_custom_action_7 = 724;

    @IdRes
    public static final int accessibility_custom_action_8 = 725;

    @IdRes
    public static final int accessibility_custom_action_9 = 726;

    /**
     * action0 (727) precedes action_bar (728) because the digit '0' (48) sorts before the
     * underscore (95). The action_ names then run to action_text (744), and actions (745) follows
     * them since '_' (95) sorts before 's' (115).
     */
    @IdRes
    public static final int action0 = 727;

    @IdRes
    public static final int action_bar = 728;

    @IdRes
    public static final int action_bar_activity_content = 729;

    @IdRes
    public static final int action_bar_container = 730;

    @IdRes
    public static final int action_bar_root = 731;

    @IdRes
    public static final int action_bar_spinner = 732;

    @IdRes
    public static final int action_bar_subtitle = 733;

    @IdRes
    public static final int action_bar_title = 734;

    @IdRes
    public static final int action_container = 735;

    @IdRes
    public static final int action_context_bar = 736;

    @IdRes
    public static final int action_divider = 737;

    @IdRes
    public static final int action_image = 738;

    @IdRes
    public static final int action_menu_divider = 739;

    @IdRes
    public static final int action_menu_presenter = 740;

    @IdRes
    public static final int action_mode_bar = 741;

    @IdRes
    public static final int action_mode_bar_stub = 742;

    @IdRes
    public static final int action_mode_close_button = 743;

    @IdRes
    public static final int action_text = 744;

    @IdRes
    public static final int actions = 745;

    @IdRes
    public static final int activity_chooser_view_content = 746;

    @IdRes
    public static final int add = 747;

    @IdRes
    public static final int alertTitle = 748;

    @IdRes
    public static final int always = 749;

    @IdRes
    public static final int async = 750;

    @IdRes
    public static final int blocking = 751;

    /**
     * Ids with capitals inside, such as btnFullScreen (752), layoutControlPanel (803),
     * seekBarVideo (840), textSeekBarDuration (864) and viewDigiPlayer (876), are numbered among
     * the rest by character code. They have no range of their own.
     */
    @IdRes
    public static final int btnFullScreen = 752;

    @IdRes
    public static final int buttonPanel = 753;

    @IdRes
    public static final int cancel_action = 754;

    @IdRes
    public static final int checkbox = 755;

    @IdRes
    public static final int checked = 756;

    @IdRes
    public static final int chronometer = 757;

    @IdRes
    public static final int content = 758;

    @IdRes
    public static final int contentPanel = 759;

    @IdRes
    public static final int custom = 760;

    @IdRes
    public static final int customPanel = 761;

    @IdRes
    public static final int decor_content_parent = 762;

    @IdRes
    public static final int default_activity_button = 763;

    @IdRes
    public static final int dialog_button = 764;

    @IdRes
    public static final int edit_query = 765;

    @IdRes
    public static final int end_padder = 766;

    /**
     * The exo_ ids fill 767 to 788 in one run, from exo_artwork to exo_track_selection_view.
     * exo_pause (778) and exo_play (779) are adjacent, while exo_ffwd (774) and exo_rew (784) sit
     * apart only because of name order.
     */
    @IdRes
    public static final int exo_artwork = 767;

    @IdRes
    public static final int exo_buffering = 768;

    @IdRes
    public static final int exo_content_frame = 769;

    @IdRes
    public static final int exo_controller = 770;

    @IdRes
    public static final int exo_controller_placeholder = 771;

    @IdRes
    public static final int exo_duration = 772;

    @IdRes
    public static final int exo_error_message = 773;

    @IdRes
    public static final int exo_ffwd = 774;

    @IdRes
    public static final int exo_live = 775;

    @IdRes
    public static final int exo_next = 776;

    @IdRes
    public static final int exo_overlay = 777;

    @IdRes
    public static final int exo_pause = 778;

    @IdRes
    public static final int exo_play = 779;

    @IdRes
    public static final int exo_position = 780;

    @IdRes
    public static final int exo_prev = 781;

    @IdRes
    public static final int exo_progress = 782;

    @IdRes
    public static final int exo_repeat_toggle = 783;

    @IdRes
    public static final int exo_rew = 784;

    @IdRes
    public static final int exo_shuffle = 785;

    @IdRes
    public static final int exo_shutter = 786;

    @IdRes
    public static final int exo_subtitles = 787;

    @IdRes
    public static final int exo_track_selection_view = 788;

    @IdRes
    public static final int expand_activities_button = 789;

    @IdRes
    public static final int expanded_menu = 790;

    @IdRes
    public static final int fill = 791;

    @IdRes
    public static final int fit = 792;

    @IdRes
    public static final int fixed_height = 793;

    @IdRes
    public static final int fixed_width = 794;

    @IdRes
    public static final int forever = 795;

    @IdRes
    public static final int group_divider = 796;

    @IdRes
    public static final int home = 797;

    @IdRes
    public static final int icon = 798;

    @IdRes
    public static final int icon_group = 799;

    @IdRes
    public static final int image = 800;

    @IdRes
    public static final int info = 801;

    @IdRes
    public static final int italic = 802;

    @IdRes
    public static final int layoutControlPanel = 803;

    @IdRes
    public static final int line1 = 804;

    @IdRes
    public static final int line3 = 805;

    @IdRes
    public static final int listMode = 806;

    @IdRes
    public static final int list_item = 807;

    @IdRes
    public static final int media_actions = 808;

    @IdRes
    public static final int message = 809;

    @IdRes
    public static final int multiply = 810;

    @IdRes
    public static final int never = 811;

    @IdRes
    public static final int none = 812;

    @IdRes
    public static final int normal = 813;

    @IdRes
    public static final int notification_background = 814;

    @IdRes
    public static final int notification_main_column = 815;

    @IdRes
    public static final int notification_main_column_container = 816;

    @IdRes
    public static final int off = 817;

    @IdRes
    public static final int on = 818;

    @IdRes
    public static final int parentPanel = 819;

    @IdRes
    public static final int progress_circular = 820;

    @IdRes
    public static final int progress_horizontal = 821;

    @IdRes
    public static final int radio = 822;

    @IdRes
    public static final int representation_list = 823;

    @IdRes
    public static final int right_icon = 824;

    @IdRes
    public static final int right_side = 825;

    @IdRes
    public static final int screen = 826;

    @IdRes
    public static final int scrollIndicatorDown = 827;

    @IdRes
    public static final int scrollIndicatorUp = 828;

    @IdRes
    public static final int scrollView = 829;

    @IdRes
    public static final int search_badge = 830;

    @IdRes
    public static final int search_bar = 831;

    @IdRes
    public static final int search_button = 832;

    @IdRes
    public static final int search_close_btn = 833;

    @IdRes
    public static final int search_edit_frame = 834;

    @IdRes
    public static final int search_go_btn = 835;

    @IdRes
    public static final int search_mag_icon = 836;

    @IdRes
    public static final int search_plate = 837;

    @IdRes
    public static final int search_src_text = 838;

    @IdRes
    public static final int search_voice_btn = 839;

    @IdRes
    public static final int seekBarVideo = 840;

    @IdRes
    public static final int select_dialog_listview = 841;

    @IdRes
    public static final int shortcut = 842;

    @IdRes
    public static final int spacer = 843;

    @IdRes
    public static final int spherical_view = 844;

    @IdRes
    public static final int split_action_bar = 845;

    @IdRes
    public static final int src_atop = 846;

    @IdRes
    public static final int src_in = 847;

    @IdRes
    public static final int src_over = 848;

    @IdRes
    public static final int status_bar_latest_event_content = 849;

    @IdRes
    public static final int submenuarrow = 850;

    @IdRes
    public static final int submit_area = 851;

    @IdRes
    public static final int surface_view = 852;

    @IdRes
    public static final int tabMode = 853;

    @IdRes
    public static final int tag_accessibility_actions = 854;

    @IdRes
    public static final int tag_accessibility_clickable_spans = 855;

    @IdRes
    public static final int tag_accessibility_heading = 856;

    @IdRes
    public static final int tag_accessibility_pane_title = 857;

    @IdRes
    public static final int tag_screen_reader_focusable = 858;

    @IdRes
    public static final int tag_transition_group = 859;

    @IdRes
    public static final int tag_unhandled_key_event_manager = 860;

    @IdRes
    public static final int tag_unhandled_key_listeners = 861;

    /**
     * text (862) precedes text2 (863) because a name that is a prefix of another sorts first.
     * textSeekBarDuration (864), textSpacerNoButtons (865) and textSpacerNoTitle (866) follow,
     * ordered by the capital letter after "text".
     */
    @IdRes
    public static final int text = 862;

    @IdRes
    public static final int text2 = 863;

    @IdRes
    public static final int textSeekBarDuration = 864;

    @IdRes
    public static final int textSpacerNoButtons = 865;

    @IdRes
    public static final int textSpacerNoTitle = 866;

    @IdRes
    public static final int texture_view = 867;

    @IdRes
    public static final int time = 868;

    /**
     * Same name as attr.title (299), with a different number. titleDividerNoCustom (870) comes
     * before title_template (871) because the capital D (68) sorts ahead of the underscore (95).
     */
    @IdRes
    public static final int title = 869;

    @IdRes
    public static final int titleDividerNoCustom = 870;

    @IdRes
    public static final int title_template = 871;

    @IdRes
    public static final int topPanel = 872;

    @IdRes
    public static final int unchecked = 873;

    @IdRes
    public static final int uniform = 874;

    @IdRes
    public static final int up = 875;

    @IdRes
    public static final int viewDigiPlayer = 876;

    @IdRes
    public static final int when_playing = 877;

    @IdRes
    public static final int wrap_content = 878;

    /**
     * zoom is the last id; integer begins at 880.
     */
    @IdRes
    public static final int zoom = 879;
  }

  public static final class integer {
    @IntegerRes
    public static final int abc_config_activityDefaultDur = 880;

    @IntegerRes
    public static final int abc_config_activityShortDur = 881;

    @IntegerRes
    public static final int cancel_button_image_alpha = 882;

    @IntegerRes
    public static final int config_tooltipAnimTime = 883;

    @IntegerRes
    public static final int status_bar_notification_info_maxnum = 884;
  }

  public static final class layout {
    @LayoutRes
    public static final int abc_action_bar_title_item = 885;

    @LayoutRes
    public static final int abc_action_bar_up_container = 886;

    @LayoutRes
    public static final int abc_action_menu_item_layout = 887;

    @LayoutRes
    public static final int abc_action_menu_layout = 888;

    @LayoutRes
    public static final int abc_action_mode_bar = 889;

    @LayoutRes
    public static final int abc_action_mode_close_item_material = 890;

    @LayoutRes
    public static final int abc_activity_chooser_view = 891;

    @LayoutRes
    public static final int abc_activity_chooser_view_list_item = 892;

    @LayoutRes
    public static final int abc_alert_dialog_button_bar_material = 893;

    @LayoutRes
    public static final int abc_alert_dialog_material = 894;

    @LayoutRes
    public static final int abc_alert_dialog_title_material = 895;

    @LayoutRes
    public static final int abc_cascading_menu_item_layout = 896;

    @LayoutRes
    public static final int abc_dialog_title_material = 897;

    @LayoutRes
    public static final int abc_expanded_menu_layout = 898;

    @LayoutRes
    public static final int abc_list_menu_item_checkbox = 899;

    @LayoutRes
    public static final int abc_list_menu_item_icon = 900;

    @LayoutRes
    public static final int abc_list_menu_item_layout = 901;

    @LayoutRes
    public static final int abc_list_menu_item_radio = 902;

    @LayoutRes
    public static final int abc_popup_menu_header_item_layout = 903;

    @LayoutRes
    public static final int abc_popup_menu_item_layout = 904;

    @LayoutRes
    public static final int abc_screen_content_include = 905;

    @LayoutRes
    public static final int abc_screen_simple = 906;

    @LayoutRes
    public static final int abc_screen_simple_overlay_action_mode = 907;

    @LayoutRes
    public static final int abc_screen_toolbar = 908;

    @LayoutRes
    public static final int abc_search_dropdown_item_icons_2line = 909;

    @LayoutRes
    public static final int abc_search_view = 910;

    @LayoutRes
    public static final int abc_select_dialog_material = 911;

    @LayoutRes
    public static final int abc_tooltip = 912;

    /**
     * custom_controller_view (913) and custom_dialog (914) fall between the abc_ layouts and the
     * exo_ layouts (915 to 920) by name. start_download_dialog (939),
     * support_simple_spinner_dropdown_item (940), view_control (941) and view_digiplayer (942)
     * close the class.
     */
    @LayoutRes
    public static final int custom_controller_view = 913;

    @LayoutRes
    public static final int custom_dialog = 914;

    @LayoutRes
    public static final int exo_list_divider = 915;

    /**
     * exo_playback_control_view (916) precedes exo_player_control_view (917) because after
     * "exo_play" the letter 'b' sorts before 'e'. exo_player_view (918) and exo_simple_player_view
     * (919) follow.
     */
    @LayoutRes
    public static final int exo_playback_control_view = 916;

    @LayoutRes
    public static final int exo_player_control_view = 917;

    @LayoutRes
    public static final int exo_player_view = 918;

    @LayoutRes
    public static final int exo_simple_player_view = 919;

    @LayoutRes
    public static final int exo_track_selection_dialog = 920;

    @LayoutRes
    public static final int notification_action = 921;

    @LayoutRes
    public static final int notification_action_tombstone = 922;

    @LayoutRes
    public static final int notification_media_action = 923;

    @LayoutRes
    public static final int notification_media_cancel_action = 924;

    @LayoutRes
    public static final int notification_template_big_media = 925;

    @LayoutRes
    public static final int notification_template_big_media_custom = 926;

    @LayoutRes
    public static final int notification_template_big_media_narrow = 927;

    @LayoutRes
    public static final int notification_template_big_media_narrow_custom = 928;

    @LayoutRes
    public static final int notification_template_custom_big = 929;

    @LayoutRes
    public static final int notification_template_icon_group = 930;

    @LayoutRes
    public static final int notification_template_lines_media = 931;

    @LayoutRes
    public static final int notification_template_media = 932;

    @LayoutRes
    public static final int notification_template_media_custom = 933;

    @LayoutRes
    public static final int notification_template_part_chronometer = 934;

    @LayoutRes
    public static final int notification_template_part_time = 935;

    @LayoutRes
    public static final int select_dialog_item_material = 936;

    @LayoutRes
    public static final int select_dialog_multichoice_material = 937;

    @LayoutRes
    public static final int select_dialog_singlechoice_material = 938;

    @LayoutRes
    public static final int start_download_dialog = 939;

    @LayoutRes
    public static final int support_simple_spinner_dropdown_item = 940;

    @LayoutRes
    public static final int view_control = 941;

    @LayoutRes
    public static final int view_digiplayer = 942;
  }

  public static final class string {
    @StringRes
    public static final int abc_action_bar_home_description = 943;

    @StringRes
    public static final int abc_action_bar_up_description = 944;

    @StringRes
    public static final int abc_action_menu_overflow_description = 945;

    @StringRes
    public static final int abc_action_mode_done = 946;

    @StringRes
    public static final int abc_activity_chooser_view_see_all = 947;

    @StringRes
    public static final int abc_activitychooserview_choose_application = 948;

    @StringRes
    public static final int abc_capital_off = 949;

    @StringRes
    public static final int abc_capital_on = 950;

    @StringRes
    public static final int abc_menu_alt_shortcut_label = 951;

    @StringRes
    public static final int abc_menu_ctrl_shortcut_label = 952;

    @StringRes
    public static final int abc_menu_delete_shortcut_label = 953;

    @StringRes
    public static final int abc_menu_enter_shortcut_label = 954;

    @StringRes
    public static final int abc_menu_function_shortcut_label = 955;

    @StringRes
    public static final int abc_menu_meta_shortcut_label = 956;

    @StringRes
    public static final int abc_menu_shift_shortcut_label = 957;

    @StringRes
    public static final int abc_menu_space_shortcut_label = 958;

    @StringRes
    public static final int abc_menu_sym_shortcut_label = 959;

    @StringRes
    public static final int abc_prepend_shortcut_label = 960;

    @StringRes
    public static final int abc_search_hint = 961;

    @StringRes
    public static final int abc_searchview_description_clear = 962;

    @StringRes
    public static final int abc_searchview_description_query = 963;

    @StringRes
    public static final int abc_searchview_description_search = 964;

    @StringRes
    public static final int abc_searchview_description_submit = 965;

    @StringRes
    public static final int abc_searchview_description_voice = 966;

    @StringRes
    public static final int abc_shareactionprovider_share_with = 967;

    @StringRes
    public static final int abc_shareactionprovider_share_with_application = 968;

    @StringRes
    public static final int abc_toolbar_collapse_description = 969;

    @StringRes
    public static final int app_name = 970;

    @StringRes
    public static final int default_player_control_time = 971;

    @StringRes
    public static final int download_start_error = 972;

    /**
     * The exo_controls_*_description strings (973 to 984) follow the exo_controls_ drawables by
     * action word, but not one to one. A single fullscreen description (974) serves two drawables,
     * exo_controls_fullscreen_enter and _exit (647, 648). The stop description (984) has no
     * exo_controls_ drawable, only exo_icon_stop (665) and exo_notification_stop (673).
     */
    @StringRes
    public static final int exo_controls_fastforward_description = 973;

    @StringRes
    public static final int exo_controls_fullscreen_description = 974;

    @StringRes
    public static final int exo_controls_next_description = 975;

    @StringRes
    public static final int exo_controls_pause_description = 976;

    @StringRes
    public static final int exo_controls_play_description = 977;

    @StringRes
    public static final int exo_controls_previous_description = 978;

    @StringRes
    public static final int exo_controls_repeat_all_description = 979;

    @StringRes
    public static final int exo_controls_repeat_off_description = 980;

    @StringRes
    public static final int exo_controls_repeat_one_description = 981;

    @StringRes
    public static final int exo_controls_rewind_description = 982;

    @StringRes
    public static final int exo_controls_shuffle_description = 983;

    @StringRes
    public static final int exo_controls_stop_description = 984;

    @StringRes
    public static final int exo_download_completed = 985;

    @StringRes
    public static final int exo_download_description = 986;

    @StringRes
    public static final int exo_download_downloading = 987;

    @StringRes
    public static final int exo_download_failed = 988;

    @StringRes
    public static final int exo_download_notification_channel_name = 989;

    @StringRes
    public static final int exo_download_removing = 990;

    @StringRes
    public static final int exo_item_list = 991;

    @StringRes
    public static final int exo_track_bitrate = 992;

    @StringRes
    public static final int exo_track_mono = 993;

    @StringRes
    public static final int exo_track_resolution = 994;

    @StringRes
    public static final int exo_track_selection_auto = 995;

    @StringRes
    public static final int exo_track_selection_none = 996;

    @StringRes
    public static final int exo_track_selection_title_audio = 997;

    @StringRes
    public static final int exo_track_selection_title_text = 998;

    @StringRes
    public static final int exo_track_selection_title_video = 999;

    /**
     * exo_track_stereo (1000), exo_track_surround (1001), _surround_5_point_1 (1002) and
     * _surround_7_point_1 (1003) follow name order. The bare surround comes first as a prefix, and
     * '5' sorts before '7'.
     */
    @StringRes
    public static final int exo_track_stereo = 1000;

    @StringRes
    public static final int exo_track_surround = 1001;

    @StringRes
    public static final int exo_track_surround_5_point_1 = 1002;

    @StringRes
    public static final int exo_track_surround_7_point_1 = 1003;

    @StringRes
    public static final int exo_track_unknown = 1004;

    /**
     * live (1005) is one of three constants built on that word, the others being drawable btn_live
     * (641) and id exo_live (775). Each belongs to a different nested class and has a different
     * number.
     */
    @StringRes
    public static final int live = 1005;

    @StringRes
    public static final int search_menu_title = 1006;

    /**
     * status_bar_notification_info_overflow is the last string; style starts at 1008.
     */
    @StringRes
    public static final int status_bar_notification_info_overflow = 1007;
  }

  public static final class style {
    @StyleRes
    public static final int AlertDialog_AppCompat = 1008;

    @StyleRes
    public static final int AlertDialog_AppCompat_Light = 1009;

    @StyleRes
    public static final int Animation_AppCompat_Dialog = 1010;

    @StyleRes
    public static final int Animation_AppCompat_DropDownUp = 1011;

    @StyleRes
    public static final int Animation_AppCompat_Tooltip = 1012;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat = 1013;

    @StyleRes
    public static final int Base_AlertDialog_AppCompat_Light = 1014;

    @StyleRes
    public static final int Base_Animation_AppCompat_Dialog = 1015;

    @StyleRes
    public static final int Base_Animation_AppCompat_DropDownUp = 1016;

    @StyleRes
    public static final int Base_Animation_AppCompat_Tooltip = 1017;

    /**
     * Base_DialogWindowTitleBackground_AppCompat (1018) comes before
     * Base_DialogWindowTitle_AppCompat (1019), although the second name is shorter. After "Title",
     * the capital B (66) sorts ahead of the underscore (95).
     */
    @StyleRes
    public static final int Base_DialogWindowTitleBackground_AppCompat = 1018;

    @StyleRes
    public static final int Base_DialogWindowTitle_AppCompat = 1019;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat = 1020;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body1 = 1021;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Body2 = 1022;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Button = 1023;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Caption = 1024;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display1 = 1025;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display2 = 1026;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display3 = 1027;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Display4 = 1028;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Headline = 1029;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Inverse = 1030;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large = 1031;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 1032;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1033;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1034;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Medium = 1035;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 1036;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Menu = 1037;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult = 1038;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 1039;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 1040;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Small = 1041;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 1042;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Subhead = 1043;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 1044;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Title = 1045;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 1046;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Tooltip = 1047;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 1048;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1049;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 1050;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 1051;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 1052;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 1053;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 1054;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 1055;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 1056;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 1057;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 1058;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 1059;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 1060;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 1061;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 1062;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 1063;

    @StyleRes
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 1064;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 1065;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 1066;

    @StyleRes
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 1067;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat = 1068;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 1069;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dark = 1070;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 1071;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 1072;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 1073;

    @StyleRes
    public static final int Base_ThemeOverlay_AppCompat_Light = 1074;

    @StyleRes
    public static final int Base_Theme_AppCompat = 1075;

    @StyleRes
    public static final int Base_Theme_AppCompat_CompactMenu = 1076;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog = 1077;

    @StyleRes
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 1078;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_Alert = 1079;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 1080;

    @StyleRes
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 1081;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light = 1082;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 1083;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog = 1084;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 1085;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 1086;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 1087;

    @StyleRes
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 1088;

    /**
     * The Base_V styles are numbered as text: V21 (1089 to 1093), V22 (1094, 1095), V23 (1096,
     * 1097), V26 (1098 to 1100), V28 (1101, 1102), then V7 (1103 to 1110). V7 comes last because
     * '7' sorts after '2'.
     */
    @StyleRes
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 1089;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat = 1090;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Dialog = 1091;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Light = 1092;

    @StyleRes
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 1093;

    @StyleRes
    public static final int Base_V22_Theme_AppCompat = 1094;

    @StyleRes
    public static final int Base_V22_Theme_AppCompat_Light = 1095;

    @StyleRes
    public static final int Base_V23_Theme_AppCompat = 1096;

    @StyleRes
    public static final int Base_V23_Theme_AppCompat_Light = 1097;

    @StyleRes
    public static final int Base_V26_Theme_AppCompat = 1098;

    @StyleRes
    public static final int Base_V26_Theme_AppCompat_Light = 1099;

    @StyleRes
    public static final int Base_V26_Widget_AppCompat_Toolbar = 1100;

    @StyleRes
    public static final int Base_V28_Theme_AppCompat = 1101;

    @StyleRes
    public static final int Base_V28_Theme_AppCompat_Light = 1102;

    @StyleRes
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 1103;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat = 1104;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Dialog = 1105;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Light = 1106;

    @StyleRes
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 1107;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 1108;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_EditText = 1109;

    @StyleRes
    public static final int Base_V7_Widget_AppCompat_Toolbar = 1110;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar = 1111;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 1112;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 1113;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 1114;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 1115;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton = 1116;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 1117;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 1118;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActionMode = 1119;

    @StyleRes
    public static final int Base_Widget_AppCompat_ActivityChooserView = 1120;

    @StyleRes
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 1121;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button = 1122;

    @StyleRes
    public static final int Base_Widget_AppCompat_ButtonBar = 1123;

    @StyleRes
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 1124;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Borderless = 1125;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 1126;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 1127;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Colored = 1128;

    @StyleRes
    public static final int Base_Widget_AppCompat_Button_Small = 1129;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 1130;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 1131;

    @StyleRes
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 1132;

    @StyleRes
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 1133;

    @StyleRes
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 1134;

    @StyleRes
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 1135;

    @StyleRes
    public static final int Base_Widget_AppCompat_EditText = 1136;

    @StyleRes
    public static final int Base_Widget_AppCompat_ImageButton = 1137;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar = 1138;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 1139;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 1140;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 1141;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1142;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 1143;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 1144;

    @StyleRes
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 1145;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListMenuView = 1146;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListPopupWindow = 1147;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView = 1148;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView_DropDown = 1149;

    @StyleRes
    public static final int Base_Widget_AppCompat_ListView_Menu = 1150;

    @StyleRes
    public static final int Base_Widget_AppCompat_PopupMenu = 1151;

    @StyleRes
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 1152;

    @StyleRes
    public static final int Base_Widget_AppCompat_PopupWindow = 1153;

    @StyleRes
    public static final int Base_Widget_AppCompat_ProgressBar = 1154;

    @StyleRes
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 1155;

    @StyleRes
    public static final int Base_Widget_AppCompat_RatingBar = 1156;

    @StyleRes
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 1157;

    @StyleRes
    public static final int Base_Widget_AppCompat_RatingBar_Small = 1158;

    @StyleRes
    public static final int Base_Widget_AppCompat_SearchView = 1159;

    @StyleRes
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 1160;

    @StyleRes
    public static final int Base_Widget_AppCompat_SeekBar = 1161;

    @StyleRes
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 1162;

    @StyleRes
    public static final int Base_Widget_AppCompat_Spinner = 1163;

    @StyleRes
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 1164;

    @StyleRes
    public static final int Base_Widget_AppCompat_TextView = 1165;

    @StyleRes
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 1166;

    @StyleRes
    public static final int Base_Widget_AppCompat_Toolbar = 1167;

    @StyleRes
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 1168;

    /**
     * DefaultPlayerSeekBarStyle (1169), the ExoMediaButton styles (1170 to 1177),
     * MediaPauseButtonStyle (1178) and MediaPlayButtonStyle (1179) lie between the Base_ and
     * Platform_ blocks. They take that place only because 'D', 'E' and 'M' fall between 'B' and
     * 'P'.
     */
    @StyleRes
    public static final int DefaultPlayerSeekBarStyle = 1169;

    /**
     * ExoMediaButton (1170) precedes its seven variants, _FastForward through _Shuffle (1171 to
     * 1177). A name that is a prefix of another sorts first.
     */
    @StyleRes
    public static final int ExoMediaButton = 1170;

    @StyleRes
    public static final int ExoMediaButton_FastForward = 1171;

    @StyleRes
    public static final int ExoMediaButton_Next = 1172;

    @StyleRes
    public static final int ExoMediaButton_Pause = 1173;

    @StyleRes
    public static final int ExoMediaButton_Play = 1174;

    @StyleRes
    public static final int ExoMediaButton_Previous = 1175;

    @StyleRes
    public static final int ExoMediaButton_Rewind = 1176;

    @StyleRes
    public static final int ExoMediaButton_Shuffle = 1177;

    /**
     * MediaPauseButtonStyle (1178) precedes MediaPlayButtonStyle (1179) because after "MediaP",
     * 'a' sorts before 'l'.
     */
    @StyleRes
    public static final int MediaPauseButtonStyle = 1178;

    @StyleRes
    public static final int MediaPlayButtonStyle = 1179;

    @StyleRes
    public static final int Platform_AppCompat = 1180;

    @StyleRes
    public static final int Platform_AppCompat_Light = 1181;

    @StyleRes
    public static final int Platform_ThemeOverlay_AppCompat = 1182;

    @StyleRes
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 1183;

    @StyleRes
    public static final int Platform_ThemeOverlay_AppCompat_Light = 1184;

    /**
     * Platform_V21_AppCompat (1185) and Platform_V25_AppCompat (1187) each come with a _Light form
     * right after them. Platform_Widget_AppCompat_Spinner (1189) ends the Platform_ block.
     */
    @StyleRes
    public static final int Platform_V21_AppCompat = 1185;

    @StyleRes
    public static final int Platform_V21_AppCompat_Light = 1186;

    @StyleRes
    public static final int Platform_V25_AppCompat = 1187;

    @StyleRes
    public static final int Platform_V25_AppCompat_Light = 1188;

    @StyleRes
    public static final int Platform_Widget_AppCompat_Spinner = 1189;

    @StyleRes
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 1190;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 1191;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 1192;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 1193;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 1194;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = 1195;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = 1196;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 1197;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = 1198;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 1199;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 1200;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 1201;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 1202;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 1203;

    @StyleRes
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 1204;

    @StyleRes
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 1205;

    @StyleRes
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 1206;

    @StyleRes
    public static final int TextAppearance_AppCompat = 1207;

    @StyleRes
    public static final int TextAppearance_AppCompat_Body1 = 1208;

    @StyleRes
    public static final int TextAppearance_AppCompat_Body2 = 1209;

    @StyleRes
    public static final int TextAppearance_AppCompat_Button = 1210;

    @StyleRes
    public static final int TextAppearance_AppCompat_Caption = 1211;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display1 = 1212;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display2 = 1213;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display3 = 1214;

    @StyleRes
    public static final int TextAppearance_AppCompat_Display4 = 1215;

    @StyleRes
    public static final int TextAppearance_AppCompat_Headline = 1216;

    @StyleRes
    public static final int TextAppearance_AppCompat_Inverse = 1217;

    @StyleRes
    public static final int TextAppearance_AppCompat_Large = 1218;

    @StyleRes
    public static final int TextAppearance_AppCompat_Large_Inverse = 1219;

    @StyleRes
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 1220;

    @StyleRes
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 1221;

    @StyleRes
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 1222;

    @StyleRes
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 1223;

    @StyleRes
    public static final int TextAppearance_AppCompat_Medium = 1224;

    @StyleRes
    public static final int TextAppearance_AppCompat_Medium_Inverse = 1225;

    @StyleRes
    public static final int TextAppearance_AppCompat_Menu = 1226;

    @StyleRes
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 1227;

    @StyleRes
    public static final int TextAppearance_AppCompat_SearchResult_Title = 1228;

    @StyleRes
    public static final int TextAppearance_AppCompat_Small = 1229;

    @StyleRes
    public static final int TextAppearance_AppCompat_Small_Inverse = 1230;

    @StyleRes
    public static final int TextAppearance_AppCompat_Subhead = 1231;

    @StyleRes
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 1232;

    @StyleRes
    public static final int TextAppearance_AppCompat_Title = 1233;

    @StyleRes
    public static final int TextAppearance_AppCompat_Title_Inverse = 1234;

    @StyleRes
    public static final int TextAppearance_AppCompat_Tooltip = 1235;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 1236;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 1237;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 1238;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 1239;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 1240;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 1241;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 1242;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 1243;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 1244;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_Button = 1245;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 1246;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 1247;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 1248;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 1249;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 1250;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 1251;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 1252;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_Switch = 1253;

    @StyleRes
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 1254;

    @StyleRes
    public static final int TextAppearance_Compat_Notification = 1255;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Info = 1256;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Info_Media = 1257;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Line2 = 1258;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Line2_Media = 1259;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Media = 1260;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Time = 1261;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Time_Media = 1262;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Title = 1263;

    @StyleRes
    public static final int TextAppearance_Compat_Notification_Title_Media = 1264;

    @StyleRes
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 1265;

    @StyleRes
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 1266;

    @StyleRes
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 1267;

    /**
     * All ThemeOverlay_ styles (1268 to 1276) come before Theme_AppCompat (1277) and the other
     * Theme_ styles, because after "Theme" the capital O (79) sorts ahead of the underscore (95).
     */
    @StyleRes
    public static final int ThemeOverlay_AppCompat = 1268;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_ActionBar = 1269;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_Dark = 1270;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 1271;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_DayNight = 1272;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_DayNight_ActionBar = 1273;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_Dialog = 1274;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 1275;

    @StyleRes
    public static final int ThemeOverlay_AppCompat_Light = 1276;

    /**
     * The Theme_ styles occupy 1277 to 1298. Their DayNight, Dialog, Light and NoActionBar forms
     * interleave by character code, so Theme_AppCompat_DayNight_Dialog (1281) precedes
     * Theme_AppCompat_DayNight_DialogWhenLarge (1282).
     */
    @StyleRes
    public static final int Theme_AppCompat = 1277;

    @StyleRes
    public static final int Theme_AppCompat_CompactMenu = 1278;

    @StyleRes
    public static final int Theme_AppCompat_DayNight = 1279;

    @StyleRes
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 1280;

    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog = 1281;

    @StyleRes
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 1282;

    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 1283;

    @StyleRes
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 1284;

    @StyleRes
    public static final int Theme_AppCompat_DayNight_NoActionBar = 1285;

    @StyleRes
    public static final int Theme_AppCompat_Dialog = 1286;

    @StyleRes
    public static final int Theme_AppCompat_DialogWhenLarge = 1287;

    @StyleRes
    public static final int Theme_AppCompat_Dialog_Alert = 1288;

    @StyleRes
    public static final int Theme_AppCompat_Dialog_MinWidth = 1289;

    @StyleRes
    public static final int Theme_AppCompat_Empty = 1290;

    @StyleRes
    public static final int Theme_AppCompat_Light = 1291;

    @StyleRes
    public static final int Theme_AppCompat_Light_DarkActionBar = 1292;

    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog = 1293;

    @StyleRes
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 1294;

    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog_Alert = 1295;

    @StyleRes
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 1296;

    @StyleRes
    public static final int Theme_AppCompat_Light_NoActionBar = 1297;

    @StyleRes
    public static final int Theme_AppCompat_NoActionBar = 1298;

    /**
     * Widget_ styles run from 1299 to 1373. Widget_Compat_NotificationActionContainer and
     * Widget_Compat_NotificationActionText (1372, 1373) come last because "AppCompat" sorts before
     * "Compat".
     */
    @StyleRes
    public static final int Widget_AppCompat_ActionBar = 1299;

    @StyleRes
    public static final int Widget_AppCompat_ActionBar_Solid = 1300;

    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabBar = 1301;

    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabText = 1302;

    @StyleRes
    public static final int Widget_AppCompat_ActionBar_TabView = 1303;

    @StyleRes
    public static final int Widget_AppCompat_ActionButton = 1304;

    @StyleRes
    public static final int Widget_AppCompat_ActionButton_CloseMode = 1305;

    @StyleRes
    public static final int Widget_AppCompat_ActionButton_Overflow = 1306;

    @StyleRes
    public static final int Widget_AppCompat_ActionMode = 1307;

    @StyleRes
    public static final int Widget_AppCompat_ActivityChooserView = 1308;

    @StyleRes
    public static final int Widget_AppCompat_AutoCompleteTextView = 1309;

    @StyleRes
    public static final int Widget_AppCompat_Button = 1310;

    @StyleRes
    public static final int Widget_AppCompat_ButtonBar = 1311;

    @StyleRes
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 1312;

    @StyleRes
    public static final int Widget_AppCompat_Button_Borderless = 1313;

    @StyleRes
    public static final int Widget_AppCompat_Button_Borderless_Colored = 1314;

    @StyleRes
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 1315;

    @StyleRes
    public static final int Widget_AppCompat_Button_Colored = 1316;

    @StyleRes
    public static final int Widget_AppCompat_Button_Small = 1317;

    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 1318;

    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 1319;

    @StyleRes
    public static final int Widget_AppCompat_CompoundButton_Switch = 1320;

    @StyleRes
    public static final int Widget_AppCompat_DrawerArrowToggle = 1321;

    @StyleRes
    public static final int Widget_AppCompat_DropDownItem_Spinner = 1322;

    @StyleRes
    public static final int Widget_AppCompat_EditText = 1323;

    @StyleRes
    public static final int Widget_AppCompat_ImageButton = 1324;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar = 1325;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 1326;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 1327;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 1328;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 1329;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 1330;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 1331;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 1332;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 1333;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton = 1334;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 1335;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 1336;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 1337;

    @StyleRes
    public static final int Widget_AppCompat_Light_ActivityChooserView = 1338;

    @StyleRes
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 1339;

    @StyleRes
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 1340;

    @StyleRes
    public static final int Widget_AppCompat_Light_ListPopupWindow = 1341;

    @StyleRes
    public static final int Widget_AppCompat_Light_ListView_DropDown = 1342;

    @StyleRes
    public static final int Widget_AppCompat_Light_PopupMenu = 1343;

    @StyleRes
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 1344;

    @StyleRes
    public static final int Widget_AppCompat_Light_SearchView = 1345;

    @StyleRes
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 1346;

    @StyleRes
    public static final int Widget_AppCompat_ListMenuView = 1347;

    @StyleRes
    public static final int Widget_AppCompat_ListPopupWindow = 1348;

    @StyleRes
    public static final int Widget_AppCompat_ListView = 1349;

    @StyleRes
    public static final int Widget_AppCompat_ListView_DropDown = 1350;

    @StyleRes
    public static final int Widget_AppCompat_ListView_Menu = 1351;

    @StyleRes
    public static final int Widget_AppCompat_PopupMenu = 1352;

    @StyleRes
    public static final int Widget_AppCompat_PopupMenu_Overflow = 1353;

    @StyleRes
    public static final int Widget_AppCompat_PopupWindow = 1354;

    @StyleRes
    public static final int Widget_AppCompat_ProgressBar = 1355;

    @StyleRes
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 1356;

    @StyleRes
    public static final int Widget_AppCompat_RatingBar = 1357;

    @StyleRes
    public static final int Widget_AppCompat_RatingBar_Indicator = 1358;

    @StyleRes
    public static final int Widget_AppCompat_RatingBar_Small = 1359;

    @StyleRes
    public static final int Widget_AppCompat_SearchView = 1360;

    @StyleRes
    public static final int Widget_AppCompat_SearchView_ActionBar = 1361;

    @StyleRes
    public static final int Widget_AppCompat_SeekBar = 1362;

    @StyleRes
    public static final int Widget_AppCompat_SeekBar_Discrete = 1363;

    @StyleRes
    public static final int Widget_AppCompat_Spinner = 1364;

    @StyleRes
    public static final int Widget_AppCompat_Spinner_DropDown = 1365;

    @StyleRes
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 1366;

    @StyleRes
    public static final int Widget_AppCompat_Spinner_Underlined = 1367;

    @StyleRes
    public static final int Widget_AppCompat_TextView = 1368;

    @StyleRes
    public static final int Widget_AppCompat_TextView_SpinnerItem = 1369;

    @StyleRes
    public static final int Widget_AppCompat_Toolbar = 1370;

    @StyleRes
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 1371;

    @StyleRes
    public static final int Widget_Compat_NotificationActionContainer = 1372;

    /**
     * Last style value; styleable begins at 1374.
     */
    @StyleRes
    public static final int Widget_Compat_NotificationActionText = 1373;
  }

  public static final class styleable {
    /**
     * Listed first but numbered 1403, right after the last ActionBar_ entry,
     * ActionBar_titleTextStyle (1402). The ActionBar_ group takes 1374 to 1402, this single
     * ActionBarLayout_ entry follows, and ActionMenuItemView_android_minWidth takes 1404.
     */
    @StyleableRes
    public static final int ActionBarLayout_android_layout_gravity = 1403;

    /**
     * ActionBar_background opens the styleable numbers at 1374, one above the last style value
     * (1373). The 29 ActionBar_ entries follow in attribute-name order up to 1402.
     */
    @StyleableRes
    public static final int ActionBar_background = 1374;

    @StyleableRes
    public static final int ActionBar_backgroundSplit = 1375;

    @StyleableRes
    public static final int ActionBar_backgroundStacked = 1376;

    @StyleableRes
    public static final int ActionBar_contentInsetEnd = 1377;

    @StyleableRes
    public static final int ActionBar_contentInsetEndWithActions = 1378;

    @StyleableRes
    public static final int ActionBar_contentInsetLeft = 1379;

    @StyleableRes
    public static final int ActionBar_contentInsetRight = 1380;

    @StyleableRes
    public static final int ActionBar_contentInsetStart = 1381;

    @StyleableRes
    public static final int ActionBar_contentInsetStartWithNavigation = 1382;

    @StyleableRes
    public static final int ActionBar_customNavigationLayout = 1383;

    @StyleableRes
    public static final int ActionBar_displayOptions = 1384;

    @StyleableRes
    public static final int ActionBar_divider = 1385;

    @StyleableRes
    public static final int ActionBar_elevation = 1386;

    @StyleableRes
    public static final int ActionBar_height = 1387;

    @StyleableRes
    public static final int ActionBar_hideOnContentScroll = 1388;

    @StyleableRes
    public static final int ActionBar_homeAsUpIndicator = 1389;

    @StyleableRes
    public static final int ActionBar_homeLayout = 1390;

    @StyleableRes
    public static final int ActionBar_icon = 1391;

    @StyleableRes
    public static final int ActionBar_indeterminateProgressStyle = 1392;

    @StyleableRes
    public static final int ActionBar_itemPadding = 1393;

    @StyleableRes
    public static final int ActionBar_logo = 1394;

    @StyleableRes
    public static final int ActionBar_navigationMode = 1395;

    @StyleableRes
    public static final int ActionBar_popupTheme = 1396;

    @StyleableRes
    public static final int ActionBar_progressBarPadding = 1397;

    @StyleableRes
    public static final int ActionBar_progressBarStyle = 1398;

    @StyleableRes
    public static final int ActionBar_subtitle = 1399;

    @StyleableRes
    public static final int ActionBar_subtitleTextStyle = 1400;

    @StyleableRes
    public static final int ActionBar_title = 1401;

    @StyleableRes
    public static final int ActionBar_titleTextStyle = 1402;

    @StyleableRes
    public static final int ActionMenuItemView_android_minWidth = 1404;

    /**
     * ActionMode_ takes 1405 to 1410 with six entries. Its background, backgroundSplit, height,
     * subtitleTextStyle and titleTextStyle repeat suffixes from ActionBar_ with different numbers.
     */
    @StyleableRes
    public static final int ActionMode_background = 1405;

    @StyleableRes
    public static final int ActionMode_backgroundSplit = 1406;

    @StyleableRes
    public static final int ActionMode_closeItemLayout = 1407;

    @StyleableRes
    public static final int ActionMode_height = 1408;

    @StyleableRes
    public static final int ActionMode_subtitleTextStyle = 1409;

    @StyleableRes
    public static final int ActionMode_titleTextStyle = 1410;

    @StyleableRes
    public static final int ActivityChooserView_expandActivityOverflowButtonDrawable = 1411;

    @StyleableRes
    public static final int ActivityChooserView_initialActivityCount = 1412;

    /**
     * AlertDialog_ takes 1413 to 1420. android_layout comes first because "android_" sorts before
     * "buttonIconDimen".
     */
    @StyleableRes
    public static final int AlertDialog_android_layout = 1413;

    @StyleableRes
    public static final int AlertDialog_buttonIconDimen = 1414;

    @StyleableRes
    public static final int AlertDialog_buttonPanelSideLayout = 1415;

    @StyleableRes
    public static final int AlertDialog_listItemLayout = 1416;

    @StyleableRes
    public static final int AlertDialog_listLayout = 1417;

    @StyleableRes
    public static final int AlertDialog_multiChoiceItemLayout = 1418;

    @StyleableRes
    public static final int AlertDialog_showTitle = 1419;

    @StyleableRes
    public static final int AlertDialog_singleChoiceItemLayout = 1420;

    /**
     * AnimatedStateListDrawableCompat_ (1421 to 1426) has the same six android_ suffixes as
     * StateListDrawable_ (1759 to 1764): constantSize, dither, enterFadeDuration,
     * exitFadeDuration, variablePadding, visible. The numbers differ, so one group's constant
     * cannot be used for the other. The _Item (1427, 1428) and _Transition (1429 to 1432) groups
     * follow.
     */
    @StyleableRes
    public static final int AnimatedStateListDrawableCompat_android_constantSize = 1421;

    @StyleableRes
    public static final int AnimatedStateListDrawableCompat_android_dither = 1422;

    @StyleableRes
    public static final int AnimatedStateListDrawableCompat_android_enterFadeDuration = 1423;

    @StyleableRes
    public static final int AnimatedStateListDrawableCompat_android_exitFadeDuration = 1424;

    @StyleableRes
    public static final int AnimatedStateListDrawableCompat_android_variablePadding = 1425;

    @StyleableRes
    public static final int AnimatedStateListDrawableCompat_android_visible = 1426;

    @StyleableRes
    public static final int AnimatedStateListDrawableItem_android_drawable = 1427;

    @StyleableRes
    public static final int AnimatedStateListDrawableItem_android_id = 1428;

    @StyleableRes
    public static final int AnimatedStateListDrawableTransition_android_drawable = 1429;

    @StyleableRes
    public static final int AnimatedStateListDrawableTransition_android_fromId = 1430;

    @StyleableRes
    public static final int AnimatedStateListDrawableTransition_android_reversible = 1431;

    @StyleableRes
    public static final int AnimatedStateListDrawableTransition_android_toId = 1432;

    /**
     * AppCompatImageView_ (1433 to 1436) and AppCompatSeekBar_ (1437 to 1440) each start with an
     * android_ entry, followed by their own attributes in name order.
     */
    @StyleableRes
    public static final int AppCompatImageView_android_src = 1433;

    @StyleableRes
    public static final int AppCompatImageView_srcCompat = 1434;

    @StyleableRes
    public static final int AppCompatImageView_tint = 1435;

    @StyleableRes
    public static final int AppCompatImageView_tintMode = 1436;

    @StyleableRes
    public static final int AppCompatSeekBar_android_thumb = 1437;

    @StyleableRes
    public static final int AppCompatSeekBar_tickMark = 1438;

    @StyleableRes
    public static final int AppCompatSeekBar_tickMarkTint = 1439;

    @StyleableRes
    public static final int AppCompatSeekBar_tickMarkTintMode = 1440;

    /**
     * AppCompatTextHelper_ takes 1441 to 1447. Its android_textAppearance (1447) is a separate
     * constant from AppCompatTextView_android_textAppearance (1448), which opens the next group.
     */
    @StyleableRes
    public static final int AppCompatTextHelper_android_drawableBottom = 1441;

    @StyleableRes
    public static final int AppCompatTextHelper_android_drawableEnd = 1442;

    @StyleableRes
    public static final int AppCompatTextHelper_android_drawableLeft = 1443;

    @StyleableRes
    public static final int AppCompatTextHelper_android_drawableRight = 1444;

    @StyleableRes
    public static final int AppCompatTextHelper_android_drawableStart = 1445;

    @StyleableRes
    public static final int AppCompatTextHelper_android_drawableTop = 1446;

    @StyleableRes
    public static final int AppCompatTextHelper_android_textAppearance = 1447;

    /**
     * AppCompatTextView_ takes 1448 to 1468, 21 entries. They run from android_textAppearance
     * through the autoSize, drawable and font attributes to textLocale.
     */
    @StyleableRes
    public static final int AppCompatTextView_android_textAppearance = 1448;

    @StyleableRes
    public static final int AppCompatTextView_autoSizeMaxTextSize = 1449;

    @StyleableRes
    public static final int AppCompatTextView_autoSizeMinTextSize = 1450;

    @StyleableRes
    public static final int AppCompatTextView_autoSizePresetSizes = 1451;

    @StyleableRes
    public static final int AppCompatTextView_autoSizeStepGranularity = 1452;

    @StyleableRes
    public static final int AppCompatTextView_autoSizeTextType = 1453;

    @StyleableRes
    public static final int AppCompatTextView_drawableBottomCompat = 1454;

    @StyleableRes
    public static final int AppCompatTextView_drawableEndCompat = 1455;

    @StyleableRes
    public static final int AppCompatTextView_drawableLeftCompat = 1456;

    @StyleableRes
    public static final int AppCompatTextView_drawableRightCompat = 1457;

    @StyleableRes
    public static final int AppCompatTextView_drawableStartCompat = 1458;

    @StyleableRes
    public static final int AppCompatTextView_drawableTint = 1459;

    @StyleableRes
    public static final int AppCompatTextView_drawableTintMode = 1460;

    @StyleableRes
    public static final int AppCompatTextView_drawableTopCompat = 1461;

    @StyleableRes
    public static final int AppCompatTextView_firstBaselineToTopHeight = 1462;

    @StyleableRes
    public static final int AppCompatTextView_fontFamily = 1463;

    @StyleableRes
    public static final int AppCompatTextView_fontVariationSettings = 1464;

    @StyleableRes
    public static final int AppCompatTextView_lastBaselineToBottomHeight = 1465;

    @StyleableRes
    public static final int AppCompatTextView_lineHeight = 1466;

    @StyleableRes
    public static final int AppCompatTextView_textAllCaps = 1467;

    @StyleableRes
    public static final int AppCompatTextView_textLocale = 1468;

    /**
     * AppCompatTheme_ is the largest group, 125 entries from 1469 to 1593. Its two android_
     * entries, android_windowAnimationStyle (1504) and android_windowIsFloating (1505), sit among
     * the rest by name, after alertDialogTheme (1503) and before autoCompleteTextViewStyle (1506).
     */
    @StyleableRes
    public static final int AppCompatTheme_actionBarDivider = 1469;

    @StyleableRes
    public static final int AppCompatTheme_actionBarItemBackground = 1470;

    @StyleableRes
    public static final int AppCompatTheme_actionBarPopupTheme = 1471;

    @StyleableRes
    public static final int AppCompatTheme_actionBarSize = 1472;

    @StyleableRes
    public static final int AppCompatTheme_actionBarSplitStyle = 1473;

    @StyleableRes
    public static final int AppCompatTheme_actionBarStyle = 1474;

    @StyleableRes
    public static final int AppCompatTheme_actionBarTabBarStyle = 1475;

    @StyleableRes
    public static final int AppCompatTheme_actionBarTabStyle = 1476;

    @StyleableRes
    public static final int AppCompatTheme_actionBarTabTextStyle = 1477;

    @StyleableRes
    public static final int AppCompatTheme_actionBarTheme = 1478;

    @StyleableRes
    public static final int AppCompatTheme_actionBarWidgetTheme = 1479;

    @StyleableRes
    public static final int AppCompatTheme_actionButtonStyle = 1480;

    @StyleableRes
    public static final int AppCompatTheme_actionDropDownStyle = 1481;

    @StyleableRes
    public static final int AppCompatTheme_actionMenuTextAppearance = 1482;

    @StyleableRes
    public static final int AppCompatTheme_actionMenuTextColor = 1483;

    @StyleableRes
    public static final int AppCompatTheme_actionModeBackground = 1484;

    @StyleableRes
    public static final int AppCompatTheme_actionModeCloseButtonStyle = 1485;

    @StyleableRes
    public static final int AppCompatTheme_actionModeCloseDrawable = 1486;

    @StyleableRes
    public static final int AppCompatTheme_actionModeCopyDrawable = 1487;

    @StyleableRes
    public static final int AppCompatTheme_actionModeCutDrawable = 1488;

    @StyleableRes
    public static final int AppCompatTheme_actionModeFindDrawable = 1489;

    @StyleableRes
    public static final int AppCompatTheme_actionModePasteDrawable = 1490;

    @StyleableRes
    public static final int AppCompatTheme_actionModePopupWindowStyle = 1491;

    @StyleableRes
    public static final int AppCompatTheme_actionModeSelectAllDrawable = 1492;

    @StyleableRes
    public static final int AppCompatTheme_actionModeShareDrawable = 1493;

    @StyleableRes
    public static final int AppCompatTheme_actionModeSplitBackground = 1494;

    @StyleableRes
    public static final int AppCompatTheme_actionModeStyle = 1495;

    @StyleableRes
    public static final int AppCompatTheme_actionModeWebSearchDrawable = 1496;

    @StyleableRes
    public static final int AppCompatTheme_actionOverflowButtonStyle = 1497;

    @StyleableRes
    public static final int AppCompatTheme_actionOverflowMenuStyle = 1498;

    @StyleableRes
    public static final int AppCompatTheme_activityChooserViewStyle = 1499;

    @StyleableRes
    public static final int AppCompatTheme_alertDialogButtonGroupStyle = 1500;

    @StyleableRes
    public static final int AppCompatTheme_alertDialogCenterButtons = 1501;

    @StyleableRes
    public static final int AppCompatTheme_alertDialogStyle = 1502;

    @StyleableRes
    public static final int AppCompatTheme_alertDialogTheme = 1503;

    @StyleableRes
    public static final int AppCompatTheme_android_windowAnimationStyle = 1504;

    @StyleableRes
    public static final int AppCompatTheme_android_windowIsFloating = 1505;

    @StyleableRes
    public static final int AppCompatTheme_autoCompleteTextViewStyle = 1506;

    @StyleableRes
    public static final int AppCompatTheme_borderlessButtonStyle = 1507;

    @StyleableRes
    public static final int AppCompatTheme_buttonBarButtonStyle = 1508;

    @StyleableRes
    public static final int AppCompatTheme_buttonBarNegativeButtonStyle = 1509;

    @StyleableRes
    public static final int AppCompatTheme_buttonBarNeutralButtonStyle = 1510;

    @StyleableRes
    public static final int AppCompatTheme_buttonBarPositiveButtonStyle = 1511;

    @StyleableRes
    public static final int AppCompatTheme_buttonBarStyle = 1512;

    @StyleableRes
    public static final int AppCompatTheme_buttonStyle = 1513;

    @StyleableRes
    public static final int AppCompatTheme_buttonStyleSmall = 1514;

    @StyleableRes
    public static final int AppCompatTheme_checkboxStyle = 1515;

    @StyleableRes
    public static final int AppCompatTheme_checkedTextViewStyle = 1516;

    @StyleableRes
    public static final int AppCompatTheme_colorAccent = 1517;

    @StyleableRes
    public static final int AppCompatTheme_colorBackgroundFloating = 1518;

    @StyleableRes
    public static final int AppCompatTheme_colorButtonNormal = 1519;

    @StyleableRes
    public static final int AppCompatTheme_colorControlActivated = 1520;

    @StyleableRes
    public static final int AppCompatTheme_colorControlHighlight = 1521;

    @StyleableRes
    public static final int AppCompatTheme_colorControlNormal = 1522;

    @StyleableRes
    public static final int AppCompatTheme_colorError = 1523;

    @StyleableRes
    public static final int AppCompatTheme_colorPrimary = 1524;

    @StyleableRes
    public static final int AppCompatTheme_colorPrimaryDark = 1525;

    @StyleableRes
    public static final int AppCompatTheme_colorSwitchThumbNormal = 1526;

    @StyleableRes
    public static final int AppCompatTheme_controlBackground = 1527;

    @StyleableRes
    public static final int AppCompatTheme_dialogCornerRadius = 1528;

    @StyleableRes
    public static final int AppCompatTheme_dialogPreferredPadding = 1529;

    @StyleableRes
    public static final int AppCompatTheme_dialogTheme = 1530;

    @StyleableRes
    public static final int AppCompatTheme_dividerHorizontal = 1531;

    @StyleableRes
    public static final int AppCompatTheme_dividerVertical = 1532;

    @StyleableRes
    public static final int AppCompatTheme_dropDownListViewStyle = 1533;

    @StyleableRes
    public static final int AppCompatTheme_dropdownListPreferredItemHeight = 1534;

    @StyleableRes
    public static final int AppCompatTheme_editTextBackground = 1535;

    @StyleableRes
    public static final int AppCompatTheme_editTextColor = 1536;

    @StyleableRes
    public static final int AppCompatTheme_editTextStyle = 1537;

    @StyleableRes
    public static final int AppCompatTheme_homeAsUpIndicator = 1538;

    @StyleableRes
    public static final int AppCompatTheme_imageButtonStyle = 1539;

    @StyleableRes
    public static final int AppCompatTheme_listChoiceBackgroundIndicator = 1540;

    @StyleableRes
    public static final int AppCompatTheme_listChoiceIndicatorMultipleAnimated = 1541;

    @StyleableRes
    public static final int AppCompatTheme_listChoiceIndicatorSingleAnimated = 1542;

    @StyleableRes
    public static final int AppCompatTheme_listDividerAlertDialog = 1543;

    @StyleableRes
    public static final int AppCompatTheme_listMenuViewStyle = 1544;

    @StyleableRes
    public static final int AppCompatTheme_listPopupWindowStyle = 1545;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemHeight = 1546;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemHeightLarge = 1547;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemHeightSmall = 1548;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemPaddingEnd = 1549;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemPaddingLeft = 1550;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemPaddingRight = 1551;

    @StyleableRes
    public static final int AppCompatTheme_listPreferredItemPaddingStart = 1552;

    @StyleableRes
    public static final int AppCompatTheme_panelBackground = 1553;

    @StyleableRes
    public static final int AppCompatTheme_panelMenuListTheme = 1554;

    @StyleableRes
    public static final int AppCompatTheme_panelMenuListWidth = 1555;

    @StyleableRes
    public static final int AppCompatTheme_popupMenuStyle = 1556;

    @StyleableRes
    public static final int AppCompatTheme_popupWindowStyle = 1557;

    @StyleableRes
    public static final int AppCompatTheme_radioButtonStyle = 1558;

    @StyleableRes
    public static final int AppCompatTheme_ratingBarStyle = 1559;

    @StyleableRes
    public static final int AppCompatTheme_ratingBarStyleIndicator = 1560;

    @StyleableRes
    public static final int AppCompatTheme_ratingBarStyleSmall = 1561;

    @StyleableRes
    public static final int AppCompatTheme_searchViewStyle = 1562;

    @StyleableRes
    public static final int AppCompatTheme_seekBarStyle = 1563;

    @StyleableRes
    public static final int AppCompatTheme_selectableItemBackground = 1564;

    @StyleableRes
    public static final int AppCompatTheme_selectableItemBackgroundBorderless = 1565;

    @StyleableRes
    public static final int AppCompatTheme_spinnerDropDownItemStyle = 1566;

    @StyleableRes
    public static final int AppCompatTheme_spinnerStyle = 1567;

    @StyleableRes
    public static final int AppCompatTheme_switchStyle = 1568;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceLargePopupMenu = 1569;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceListItem = 1570;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceListItemSecondary = 1571;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceListItemSmall = 1572;

    @StyleableRes
    public static final int AppCompatTheme_textAppearancePopupMenuHeader = 1573;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceSearchResultSubtitle = 1574;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceSearchResultTitle = 1575;

    @StyleableRes
    public static final int AppCompatTheme_textAppearanceSmallPopupMenu = 1576;

    @StyleableRes
    public static final int AppCompatTheme_textColorAlertDialogListItem = 1577;

    @StyleableRes
    public static final int AppCompatTheme_textColorSearchUrl = 1578;

    @StyleableRes
    public static final int AppCompatTheme_toolbarNavigationButtonStyle = 1579;

    @StyleableRes
    public static final int AppCompatTheme_toolbarStyle = 1580;

    @StyleableRes
    public static final int AppCompatTheme_tooltipForegroundColor = 1581;

    @StyleableRes
    public static final int AppCompatTheme_tooltipFrameBackground = 1582;

    @StyleableRes
    public static final int AppCompatTheme_viewInflaterClass = 1583;

    @StyleableRes
    public static final int AppCompatTheme_windowActionBar = 1584;

    @StyleableRes
    public static final int AppCompatTheme_windowActionBarOverlay = 1585;

    @StyleableRes
    public static final int AppCompatTheme_windowActionModeOverlay = 1586;

    @StyleableRes
    public static final int AppCompatTheme_windowFixedHeightMajor = 1587;

    @StyleableRes
    public static final int AppCompatTheme_windowFixedHeightMinor = 1588;

    @StyleableRes
    public static final int AppCompatTheme_windowFixedWidthMajor = 1589;

    @StyleableRes
    public static final int AppCompatTheme_windowFixedWidthMinor = 1590;

    @StyleableRes
    public static final int AppCompatTheme_windowMinWidthMajor = 1591;

    @StyleableRes
    public static final int AppCompatTheme_windowMinWidthMinor = 1592;

    @StyleableRes
    public static final int AppCompatTheme_windowNoTitle = 1593;

    /**
     * AspectRatioFrameLayout_resize_mode (1594) and PlayerView_resize_mode (1722) carry the same
     * attribute suffix under two groups. Each has its own number.
     */
    @StyleableRes
    public static final int AspectRatioFrameLayout_resize_mode = 1594;

    @StyleableRes
    public static final int ButtonBarLayout_allowStacking = 1595;

    /**
     * ColorStateListItem_ takes 1596 to 1598. alpha precedes android_alpha because after "a" the
     * letter 'l' sorts before 'n'.
     */
    @StyleableRes
    public static final int ColorStateListItem_alpha = 1596;

    @StyleableRes
    public static final int ColorStateListItem_android_alpha = 1597;

    @StyleableRes
    public static final int ColorStateListItem_android_color = 1598;

    /**
     * CompoundButton_ takes 1599 to 1602: android_button first, then buttonCompat, buttonTint and
     * buttonTintMode.
     */
    @StyleableRes
    public static final int CompoundButton_android_button = 1599;

    @StyleableRes
    public static final int CompoundButton_buttonCompat = 1600;

    @StyleableRes
    public static final int CompoundButton_buttonTint = 1601;

    @StyleableRes
    public static final int CompoundButton_buttonTintMode = 1602;

    /**
     * DefaultTimeBar_ takes 1603 to 1615. These thirteen entries carry the attr names
     * ad_marker_color (59) through unplayed_color (319).
     */
    @StyleableRes
    public static final int DefaultTimeBar_ad_marker_color = 1603;

    @StyleableRes
    public static final int DefaultTimeBar_ad_marker_width = 1604;

    @StyleableRes
    public static final int DefaultTimeBar_bar_height = 1605;

    @StyleableRes
    public static final int DefaultTimeBar_buffered_color = 1606;

    @StyleableRes
    public static final int DefaultTimeBar_played_ad_marker_color = 1607;

    @StyleableRes
    public static final int DefaultTimeBar_played_color = 1608;

    @StyleableRes
    public static final int DefaultTimeBar_scrubber_color = 1609;

    @StyleableRes
    public static final int DefaultTimeBar_scrubber_disabled_size = 1610;

    @StyleableRes
    public static final int DefaultTimeBar_scrubber_dragged_size = 1611;

    @StyleableRes
    public static final int DefaultTimeBar_scrubber_drawable = 1612;

    @StyleableRes
    public static final int DefaultTimeBar_scrubber_enabled_size = 1613;

    @StyleableRes
    public static final int DefaultTimeBar_touch_target_height = 1614;

    @StyleableRes
    public static final int DefaultTimeBar_unplayed_color = 1615;

    /**
     * DrawerArrowToggle_ takes 1616 to 1623, eight entries, including the color suffix that attr
     * also holds as 105.
     */
    @StyleableRes
    public static final int DrawerArrowToggle_arrowHeadLength = 1616;

    @StyleableRes
    public static final int DrawerArrowToggle_arrowShaftLength = 1617;

    @StyleableRes
    public static final int DrawerArrowToggle_barLength = 1618;

    @StyleableRes
    public static final int DrawerArrowToggle_color = 1619;

    @StyleableRes
    public static final int DrawerArrowToggle_drawableSize = 1620;

    @StyleableRes
    public static final int DrawerArrowToggle_gapBetweenBars = 1621;

    @StyleableRes
    public static final int DrawerArrowToggle_spinBars = 1622;

    @StyleableRes
    public static final int DrawerArrowToggle_thickness = 1623;

    /**
     * FontFamily_ takes 1624 to 1629, then FontFamilyFont_ takes 1630 to 1639. FontFamilyFont_
     * holds five attributes twice, once with android_ and once without: android_font (1630) and
     * font (1635), and likewise fontStyle, fontVariationSettings, fontWeight and ttcIndex. In each
     * pair the two numbers are five apart.
     */
    @StyleableRes
    public static final int FontFamily_fontProviderAuthority = 1624;

    @StyleableRes
    public static final int FontFamily_fontProviderCerts = 1625;

    @StyleableRes
    public static final int FontFamily_fontProviderFetchStrategy = 1626;

    @StyleableRes
    public static final int FontFamily_fontProviderFetchTimeout = 1627;

    @StyleableRes
    public static final int FontFamily_fontProviderPackage = 1628;

    @StyleableRes
    public static final int FontFamily_fontProviderQuery = 1629;

    @StyleableRes
    public static final int FontFamilyFont_android_font = 1630;

    @StyleableRes
    public static final int FontFamilyFont_android_fontStyle = 1631;

    @StyleableRes
    public static final int FontFamilyFont_android_fontVariationSettings = 1632;

    @StyleableRes
    public static final int FontFamilyFont_android_fontWeight = 1633;

    @StyleableRes
    public static final int FontFamilyFont_android_ttcIndex = 1634;

    @StyleableRes
    public static final int FontFamilyFont_font = 1635;

    @StyleableRes
    public static final int FontFamilyFont_fontStyle = 1636;

    @StyleableRes
    public static final int FontFamilyFont_fontVariationSettings = 1637;

    @StyleableRes
    public static final int FontFamilyFont_fontWeight = 1638;

    @StyleableRes
    public static final int FontFamilyFont_ttcIndex = 1639;

    /**
     * GradientColor_ takes 1640 to 1651, twelve android_ entries from centerColor to type.
     * GradientColorItem_ follows with android_color (1652) and android_offset (1653).
     */
    @StyleableRes
    public static final int GradientColor_android_centerColor = 1640;

    @StyleableRes
    public static final int GradientColor_android_centerX = 1641;

    @StyleableRes
    public static final int GradientColor_android_centerY = 1642;

    @StyleableRes
    public static final int GradientColor_android_endColor = 1643;

    @StyleableRes
    public static final int GradientColor_android_endX = 1644;

    @StyleableRes
    public static final int GradientColor_android_endY = 1645;

    @StyleableRes
    public static final int GradientColor_android_gradientRadius = 1646;

    @StyleableRes
    public static final int GradientColor_android_startColor = 1647;

    @StyleableRes
    public static final int GradientColor_android_startX = 1648;

    @StyleableRes
    public static final int GradientColor_android_startY = 1649;

    @StyleableRes
    public static final int GradientColor_android_tileMode = 1650;

    @StyleableRes
    public static final int GradientColor_android_type = 1651;

    @StyleableRes
    public static final int GradientColorItem_android_color = 1652;

    @StyleableRes
    public static final int GradientColorItem_android_offset = 1653;

    /**
     * The four LinearLayoutCompat_Layout_ entries are listed before the other LinearLayoutCompat_
     * entries but numbered after them. The group without _Layout has nine entries starting at
     * 1654, so the _Layout entries start at 1654 + 9 = 1663 and end at 1666.
     */
    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_gravity = 1663;

    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_height = 1664;

    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_weight = 1665;

    @StyleableRes
    public static final int LinearLayoutCompat_Layout_android_layout_width = 1666;

    /**
     * LinearLayoutCompat_android_baselineAligned (1654) opens the nine-entry LinearLayoutCompat_
     * group. Its five android_ entries come before divider, dividerPadding,
     * measureWithLargestChild and showDividers (1659 to 1662).
     */
    @StyleableRes
    public static final int LinearLayoutCompat_android_baselineAligned = 1654;

    @StyleableRes
    public static final int LinearLayoutCompat_android_baselineAlignedChildIndex = 1655;

    @StyleableRes
    public static final int LinearLayoutCompat_android_gravity = 1656;

    @StyleableRes
    public static final int LinearLayoutCompat_android_orientation = 1657;

    @StyleableRes
    public static final int LinearLayoutCompat_android_weightSum = 1658;

    @StyleableRes
    public static final int LinearLayoutCompat_divider = 1659;

    @StyleableRes
    public static final int LinearLayoutCompat_dividerPadding = 1660;

    @StyleableRes
    public static final int LinearLayoutCompat_measureWithLargestChild = 1661;

    @StyleableRes
    public static final int LinearLayoutCompat_showDividers = 1662;

    /**
     * ListPopupWindow_ (1667, 1668) and MenuGroup_ (1669 to 1674) follow the
     * LinearLayoutCompat_Layout_ entries. Every entry in these two groups carries the android_
     * prefix.
     */
    @StyleableRes
    public static final int ListPopupWindow_android_dropDownHorizontalOffset = 1667;

    @StyleableRes
    public static final int ListPopupWindow_android_dropDownVerticalOffset = 1668;

    @StyleableRes
    public static final int MenuGroup_android_checkableBehavior = 1669;

    @StyleableRes
    public static final int MenuGroup_android_enabled = 1670;

    @StyleableRes
    public static final int MenuGroup_android_id = 1671;

    @StyleableRes
    public static final int MenuGroup_android_menuCategory = 1672;

    @StyleableRes
    public static final int MenuGroup_android_orderInCategory = 1673;

    @StyleableRes
    public static final int MenuGroup_android_visible = 1674;

    /**
     * MenuItem_ takes 1675 to 1697, 23 entries. actionLayout through alphabeticModifiers (1675 to
     * 1678) come first, then thirteen android_ entries (1679 to 1691), then contentDescription
     * through tooltipText (1692 to 1697), because "al" < "an" < "c".
     */
    @StyleableRes
    public static final int MenuItem_actionLayout = 1675;

    @StyleableRes
    public static final int MenuItem_actionProviderClass = 1676;

    @StyleableRes
    public static final int MenuItem_actionViewClass = 1677;

    @StyleableRes
    public static final int MenuItem_alphabeticModifiers = 1678;

    @StyleableRes
    public static final int MenuItem_android_alphabeticShortcut = 1679;

    @StyleableRes
    public static final int MenuItem_android_checkable = 1680;

    @StyleableRes
    public static final int MenuItem_android_checked = 1681;

    @StyleableRes
    public static final int MenuItem_android_enabled = 1682;

    @StyleableRes
    public static final int MenuItem_android_icon = 1683;

    @StyleableRes
    public static final int MenuItem_android_id = 1684;

    @StyleableRes
    public static final int MenuItem_android_menuCategory = 1685;

    @StyleableRes
    public static final int MenuItem_android_numericShortcut = 1686;

    @StyleableRes
    public static final int MenuItem_android_onClick = 1687;

    @StyleableRes
    public static final int MenuItem_android_orderInCategory = 1688;

    @StyleableRes
    public static final int MenuItem_android_title = 1689;

    @StyleableRes
    public static final int MenuItem_android_titleCondensed = 1690;

    @StyleableRes
    public static final int MenuItem_android_visible = 1691;

    @StyleableRes
    public static final int MenuItem_contentDescription = 1692;

    @StyleableRes
    public static final int MenuItem_iconTint = 1693;

    @StyleableRes
    public static final int MenuItem_iconTintMode = 1694;

    @StyleableRes
    public static final int MenuItem_numericModifiers = 1695;

    @StyleableRes
    public static final int MenuItem_showAsAction = 1696;

    @StyleableRes
    public static final int MenuItem_tooltipText = 1697;

    /**
     * MenuView_ takes 1698 to 1706: seven android_ entries, then preserveIconSpacing and
     * subMenuArrow.
     */
    @StyleableRes
    public static final int MenuView_android_headerBackground = 1698;

    @StyleableRes
    public static final int MenuView_android_horizontalDivider = 1699;

    @StyleableRes
    public static final int MenuView_android_itemBackground = 1700;

    @StyleableRes
    public static final int MenuView_android_itemIconDisabledAlpha = 1701;

    @StyleableRes
    public static final int MenuView_android_itemTextAppearance = 1702;

    @StyleableRes
    public static final int MenuView_android_verticalDivider = 1703;

    @StyleableRes
    public static final int MenuView_android_windowAnimationStyle = 1704;

    @StyleableRes
    public static final int MenuView_preserveIconSpacing = 1705;

    @StyleableRes
    public static final int MenuView_subMenuArrow = 1706;

    /**
     * PlayerControlView_ takes 1707 to 1712. All six of its entries reappear under PlayerView_,
     * each with a higher number.
     */
    @StyleableRes
    public static final int PlayerControlView_controller_layout_id = 1707;

    @StyleableRes
    public static final int PlayerControlView_fastforward_increment = 1708;

    @StyleableRes
    public static final int PlayerControlView_repeat_toggle_modes = 1709;

    @StyleableRes
    public static final int PlayerControlView_rewind_increment = 1710;

    @StyleableRes
    public static final int PlayerControlView_show_shuffle_button = 1711;

    @StyleableRes
    public static final int PlayerControlView_show_timeout = 1712;

    /**
     * PlayerView_ takes 1713 to 1730, eighteen entries in attribute-name order, starting with
     * auto_show.
     */
    @StyleableRes
    public static final int PlayerView_auto_show = 1713;

    @StyleableRes
    public static final int PlayerView_controller_layout_id = 1714;

    @StyleableRes
    public static final int PlayerView_default_artwork = 1715;

    @StyleableRes
    public static final int PlayerView_fastforward_increment = 1716;

    @StyleableRes
    public static final int PlayerView_hide_during_ads = 1717;

    @StyleableRes
    public static final int PlayerView_hide_on_touch = 1718;

    @StyleableRes
    public static final int PlayerView_keep_content_on_player_reset = 1719;

    @StyleableRes
    public static final int PlayerView_player_layout_id = 1720;

    @StyleableRes
    public static final int PlayerView_repeat_toggle_modes = 1721;

    @StyleableRes
    public static final int PlayerView_resize_mode = 1722;

    @StyleableRes
    public static final int PlayerView_rewind_increment = 1723;

    @StyleableRes
    public static final int PlayerView_show_buffering = 1724;

    @StyleableRes
    public static final int PlayerView_show_shuffle_button = 1725;

    @StyleableRes
    public static final int PlayerView_show_timeout = 1726;

    @StyleableRes
    public static final int PlayerView_shutter_background_color = 1727;

    @StyleableRes
    public static final int PlayerView_surface_type = 1728;

    @StyleableRes
    public static final int PlayerView_use_artwork = 1729;

    @StyleableRes
    public static final int PlayerView_use_controller = 1730;

    /**
     * PopupWindow_ (1731 to 1733), PopupWindowBackgroundState_state_above_anchor (1734) and
     * RecycleListView_ (1735, 1736) follow one another in group order.
     */
    @StyleableRes
    public static final int PopupWindow_android_popupAnimationStyle = 1731;

    @StyleableRes
    public static final int PopupWindow_android_popupBackground = 1732;

    @StyleableRes
    public static final int PopupWindow_overlapAnchor = 1733;

    @StyleableRes
    public static final int PopupWindowBackgroundState_state_above_anchor = 1734;

    @StyleableRes
    public static final int RecycleListView_paddingBottomNoButtons = 1735;

    @StyleableRes
    public static final int RecycleListView_paddingTopNoTitle = 1736;

    /**
     * SearchView_ takes 1737 to 1753: four android_ entries first, then thirteen of its own
     * attributes from closeIcon to voiceIcon.
     */
    @StyleableRes
    public static final int SearchView_android_focusable = 1737;

    @StyleableRes
    public static final int SearchView_android_imeOptions = 1738;

    @StyleableRes
    public static final int SearchView_android_inputType = 1739;

    @StyleableRes
    public static final int SearchView_android_maxWidth = 1740;

    @StyleableRes
    public static final int SearchView_closeIcon = 1741;

    @StyleableRes
    public static final int SearchView_commitIcon = 1742;

    @StyleableRes
    public static final int SearchView_defaultQueryHint = 1743;

    @StyleableRes
    public static final int SearchView_goIcon = 1744;

    @StyleableRes
    public static final int SearchView_iconifiedByDefault = 1745;

    @StyleableRes
    public static final int SearchView_layout = 1746;

    @StyleableRes
    public static final int SearchView_queryBackground = 1747;

    @StyleableRes
    public static final int SearchView_queryHint = 1748;

    @StyleableRes
    public static final int SearchView_searchHintIcon = 1749;

    @StyleableRes
    public static final int SearchView_searchIcon = 1750;

    @StyleableRes
    public static final int SearchView_submitBackground = 1751;

    @StyleableRes
    public static final int SearchView_suggestionRowLayout = 1752;

    @StyleableRes
    public static final int SearchView_voiceIcon = 1753;

    /**
     * Spinner_ takes 1754 to 1758. Spinner_popupTheme (1758) is distinct from ActionBar_popupTheme
     * (1396) and Toolbar_popupTheme (1813).
     */
    @StyleableRes
    public static final int Spinner_android_dropDownWidth = 1754;

    @StyleableRes
    public static final int Spinner_android_entries = 1755;

    @StyleableRes
    public static final int Spinner_android_popupBackground = 1756;

    @StyleableRes
    public static final int Spinner_android_prompt = 1757;

    @StyleableRes
    public static final int Spinner_popupTheme = 1758;

    /**
     * StateListDrawable_ takes 1759 to 1764, and StateListDrawableItem_android_drawable (1765)
     * follows. Both carry suffixes that the AnimatedStateListDrawable groups also use.
     */
    @StyleableRes
    public static final int StateListDrawable_android_constantSize = 1759;

    @StyleableRes
    public static final int StateListDrawable_android_dither = 1760;

    @StyleableRes
    public static final int StateListDrawable_android_enterFadeDuration = 1761;

    @StyleableRes
    public static final int StateListDrawable_android_exitFadeDuration = 1762;

    @StyleableRes
    public static final int StateListDrawable_android_variablePadding = 1763;

    @StyleableRes
    public static final int StateListDrawable_android_visible = 1764;

    @StyleableRes
    public static final int StateListDrawableItem_android_drawable = 1765;

    /**
     * SwitchCompat_ takes 1766 to 1779, fourteen entries: three android_ ones, then showText
     * through trackTintMode.
     */
    @StyleableRes
    public static final int SwitchCompat_android_textOff = 1766;

    @StyleableRes
    public static final int SwitchCompat_android_textOn = 1767;

    @StyleableRes
    public static final int SwitchCompat_android_thumb = 1768;

    @StyleableRes
    public static final int SwitchCompat_showText = 1769;

    @StyleableRes
    public static final int SwitchCompat_splitTrack = 1770;

    @StyleableRes
    public static final int SwitchCompat_switchMinWidth = 1771;

    @StyleableRes
    public static final int SwitchCompat_switchPadding = 1772;

    @StyleableRes
    public static final int SwitchCompat_switchTextAppearance = 1773;

    @StyleableRes
    public static final int SwitchCompat_thumbTextPadding = 1774;

    @StyleableRes
    public static final int SwitchCompat_thumbTint = 1775;

    @StyleableRes
    public static final int SwitchCompat_thumbTintMode = 1776;

    @StyleableRes
    public static final int SwitchCompat_track = 1777;

    @StyleableRes
    public static final int SwitchCompat_trackTint = 1778;

    @StyleableRes
    public static final int SwitchCompat_trackTintMode = 1779;

    /**
     * TextAppearance_ takes 1780 to 1795. android_fontFamily (1780) and fontFamily (1792) are
     * separate entries. These names are unrelated to the style constants that begin
     * TextAppearance_, which belong to a different nested class.
     */
    @StyleableRes
    public static final int TextAppearance_android_fontFamily = 1780;

    @StyleableRes
    public static final int TextAppearance_android_shadowColor = 1781;

    @StyleableRes
    public static final int TextAppearance_android_shadowDx = 1782;

    @StyleableRes
    public static final int TextAppearance_android_shadowDy = 1783;

    @StyleableRes
    public static final int TextAppearance_android_shadowRadius = 1784;

    @StyleableRes
    public static final int TextAppearance_android_textColor = 1785;

    @StyleableRes
    public static final int TextAppearance_android_textColorHint = 1786;

    @StyleableRes
    public static final int TextAppearance_android_textColorLink = 1787;

    @StyleableRes
    public static final int TextAppearance_android_textFontWeight = 1788;

    @StyleableRes
    public static final int TextAppearance_android_textSize = 1789;

    @StyleableRes
    public static final int TextAppearance_android_textStyle = 1790;

    @StyleableRes
    public static final int TextAppearance_android_typeface = 1791;

    @StyleableRes
    public static final int TextAppearance_fontFamily = 1792;

    @StyleableRes
    public static final int TextAppearance_fontVariationSettings = 1793;

    @StyleableRes
    public static final int TextAppearance_textAllCaps = 1794;

    @StyleableRes
    public static final int TextAppearance_textLocale = 1795;

    /**
     * Toolbar_ takes 1796 to 1825, thirty entries. Many suffixes match ActionBar_ ones but have
     * different numbers: Toolbar_contentInsetEnd is 1801, while ActionBar_contentInsetEnd is 1377.
     */
    @StyleableRes
    public static final int Toolbar_android_gravity = 1796;

    @StyleableRes
    public static final int Toolbar_android_minHeight = 1797;

    @StyleableRes
    public static final int Toolbar_buttonGravity = 1798;

    @StyleableRes
    public static final int Toolbar_collapseContentDescription = 1799;

    @StyleableRes
    public static final int Toolbar_collapseIcon = 1800;

    @StyleableRes
    public static final int Toolbar_contentInsetEnd = 1801;

    @StyleableRes
    public static final int Toolbar_contentInsetEndWithActions = 1802;

    @StyleableRes
    public static final int Toolbar_contentInsetLeft = 1803;

    @StyleableRes
    public static final int Toolbar_contentInsetRight = 1804;

    @StyleableRes
    public static final int Toolbar_contentInsetStart = 1805;

    @StyleableRes
    public static final int Toolbar_contentInsetStartWithNavigation = 1806;

    @StyleableRes
    public static final int Toolbar_logo = 1807;

    @StyleableRes
    public static final int Toolbar_logoDescription = 1808;

    @StyleableRes
    public static final int Toolbar_maxButtonHeight = 1809;

    @StyleableRes
    public static final int Toolbar_menu = 1810;

    @StyleableRes
    public static final int Toolbar_navigationContentDescription = 1811;

    @StyleableRes
    public static final int Toolbar_navigationIcon = 1812;

    @StyleableRes
    public static final int Toolbar_popupTheme = 1813;

    @StyleableRes
    public static final int Toolbar_subtitle = 1814;

    @StyleableRes
    public static final int Toolbar_subtitleTextAppearance = 1815;

    @StyleableRes
    public static final int Toolbar_subtitleTextColor = 1816;

    @StyleableRes
    public static final int Toolbar_title = 1817;

    @StyleableRes
    public static final int Toolbar_titleMargin = 1818;

    @StyleableRes
    public static final int Toolbar_titleMarginBottom = 1819;

    @StyleableRes
    public static final int Toolbar_titleMarginEnd = 1820;

    @StyleableRes
    public static final int Toolbar_titleMarginStart = 1821;

    @StyleableRes
    public static final int Toolbar_titleMarginTop = 1822;

    @StyleableRes
    public static final int Toolbar_titleMargins = 1823;

    @StyleableRes
    public static final int Toolbar_titleTextAppearance = 1824;

    @StyleableRes
    public static final int Toolbar_titleTextColor = 1825;

    /**
     * View_ takes 1826 to 1830, ViewBackgroundHelper_ 1831 to 1833, and ViewStubCompat_ 1834 to
     * 1836. View_ precedes the longer group names that begin with it.
     */
    @StyleableRes
    public static final int View_android_focusable = 1826;

    @StyleableRes
    public static final int View_android_theme = 1827;

    @StyleableRes
    public static final int View_paddingEnd = 1828;

    @StyleableRes
    public static final int View_paddingStart = 1829;

    @StyleableRes
    public static final int View_theme = 1830;

    @StyleableRes
    public static final int ViewBackgroundHelper_android_background = 1831;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTint = 1832;

    @StyleableRes
    public static final int ViewBackgroundHelper_backgroundTintMode = 1833;

    @StyleableRes
    public static final int ViewStubCompat_android_id = 1834;

    @StyleableRes
    public static final int ViewStubCompat_android_inflatedId = 1835;

    /**
     * The highest value in R2. Any new constant numbered in the same scheme would start at 1837.
     */
    @StyleableRes
    public static final int ViewStubCompat_android_layout = 1836;
  }
}
