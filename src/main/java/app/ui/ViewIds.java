/*
 * Holds only named int constants, with no methods and no mutable state; code elsewhere refers to
 * these values by name.
 */
package app.ui;

/**
 * Final, so it cannot be extended; all fields are static, so an instance made through the implicit
 * public constructor carries nothing.
 */
public final class ViewIds {

    /**
     * Each field is static final and set from a literal, which makes it a compile-time constant:
     * classes that read it get the literal copied in, so changing a value here takes effect in
     * those classes only after they are rebuilt.
     */
    public static final int action0 = 2131296304;
    public static final int action_bar = 2131296305;
    public static final int action_bar_activity_content = 2131296306;
    public static final int action_bar_container = 2131296307;
    public static final int action_bar_root = 2131296308;
    public static final int action_bar_spinner = 2131296309;
    public static final int action_bar_subtitle = 2131296310;
    public static final int action_bar_title = 2131296311;
    /**
     * Names run in character-code order (so "action0" comes before "action_bar"), and values rise
     * strictly with that order. Because of this, no two constants share a value and any of them
     * can serve together as switch case labels.
     */
    public static final int action_container = 2131296313;
    public static final int action_context_bar = 2131296314;
    public static final int action_divider = 2131296315;
    public static final int action_image = 2131296318;
    public static final int action_menu_divider = 2131296319;
    public static final int action_menu_presenter = 2131296320;
    public static final int action_mode_bar = 2131296321;
    public static final int action_mode_bar_stub = 2131296322;
    public static final int action_mode_close_button = 2131296323;
    public static final int action_text = 2131296324;
    public static final int actions = 2131296325;
    public static final int activity_chooser_view_content = 2131296326;
    public static final int add = 2131296328;
    public static final int alertTitle = 2131296331;
    public static final int async = 2131296338;
    public static final int auto = 2131296339;
    public static final int badge_container = 2131296343;
    public static final int badge_text_view = 2131296344;
    public static final int blocking = 2131296349;
    public static final int bottom = 2131296350;
    public static final int buttonPanel = 2131296358;
    public static final int cancel_action = 2131296361;
    public static final int center = 2131296364;
    public static final int checkbox = 2131296369;
    public static final int chronometer = 2131296376;
    public static final int container = 2131296382;
    public static final int content = 2131296383;
    public static final int contentPanel = 2131296384;
    public static final int coordinator = 2131296386;
    public static final int custom = 2131296390;
    public static final int customPanel = 2131296391;
    public static final int decor_content_parent = 2131296397;
    public static final int default_activity_button = 2131296398;
    public static final int design_bottom_sheet = 2131296402;
    public static final int design_menu_item_action_area = 2131296403;
    public static final int design_menu_item_action_area_stub = 2131296404;
    public static final int design_menu_item_text = 2131296405;
    public static final int design_navigation_view = 2131296406;
    /**
     * Values are not consecutive here: edit_query is 2131296423 while design_navigation_view just
     * above is 2131296406, so lookups can't compute a neighbour by adding 1.
     */
    public static final int edit_query = 2131296423;
    public static final int end = 2131296424;
    public static final int end_padder = 2131296425;
    public static final int expand_activities_button = 2131296429;
    public static final int expanded_menu = 2131296430;
    public static final int fill = 2131296432;
    public static final int filled = 2131296435;
    public static final int fixed = 2131296437;
    public static final int forever = 2131296442;
    public static final int ghost_view = 2131296444;
    public static final int group_divider = 2131296450;
    public static final int home = 2131296454;
    public static final int icon = 2131296457;
    public static final int icon_group = 2131296459;
    public static final int image = 2131296464;
    public static final int info = 2131296467;
    public static final int italic = 2131296471;
    public static final int item_touch_helper_previous_elevation = 2131296472;
    public static final int labeled = 2131296475;
    public static final int largeLabel = 2131296476;
    public static final int left = 2131296480;
    public static final int line1 = 2131296482;
    public static final int line3 = 2131296483;
    public static final int listMode = 2131296493;
    public static final int list_item = 2131296494;
    public static final int main_content = 2131296496;
    public static final int masked = 2131296497;
    public static final int media_actions = 2131296498;
    public static final int message = 2131296499;
    public static final int mini = 2131296501;
    public static final int mtrl_child_content_container = 2131296518;
    public static final int mtrl_internal_children_alpha_tag = 2131296519;
    public static final int multiply = 2131296530;
    public static final int navigation_header_container = 2131296535;
    public static final int none = 2131296539;
    public static final int normal = 2131296540;
    public static final int notification_background = 2131296541;
    public static final int notification_main_column = 2131296542;
    public static final int notification_main_column_container = 2131296543;
    public static final int outline = 2131296546;
    public static final int parallax = 2131296551;
    public static final int parentPanel = 2131296553;
    public static final int parent_matrix = 2131296555;
    public static final int pin = 2131296561;
    public static final int progress_circular = 2131296564;
    public static final int progress_horizontal = 2131296565;
    public static final int radio = 2131296566;
    public static final int right = 2131296574;
    public static final int right_icon = 2131296575;
    public static final int right_side = 2131296576;
    public static final int save_non_transition_alpha = 2131296580;
    public static final int screen = 2131296584;
    public static final int scrollIndicatorDown = 2131296586;
    public static final int scrollIndicatorUp = 2131296587;
    public static final int scrollView = 2131296588;
    public static final int scrollable = 2131296589;
    /**
     * The search_ group spans 2131296590 to 2131296599 with no gaps, ten constants for ten
     * consecutive values.
     */
    public static final int search_badge = 2131296590;
    public static final int search_bar = 2131296591;
    public static final int search_button = 2131296592;
    public static final int search_close_btn = 2131296593;
    public static final int search_edit_frame = 2131296594;
    public static final int search_go_btn = 2131296595;
    public static final int search_mag_icon = 2131296596;
    public static final int search_plate = 2131296597;
    public static final int search_src_text = 2131296598;
    public static final int search_voice_btn = 2131296599;
    public static final int select_dialog_listview = 2131296602;
    public static final int selected = 2131296603;
    public static final int shortcut = 2131296606;
    public static final int smallLabel = 2131296613;
    public static final int snackbar_action = 2131296614;
    public static final int snackbar_text = 2131296615;
    public static final int space_icon = 2131296618;
    public static final int space_text = 2131296619;
    public static final int spacer = 2131296620;
    public static final int split_action_bar = 2131296624;
    public static final int src_atop = 2131296628;
    public static final int src_in = 2131296629;
    public static final int src_over = 2131296630;
    public static final int start = 2131296632;
    public static final int status_bar_latest_event_content = 2131296637;
    public static final int stretch = 2131296639;
    public static final int submenuarrow = 2131296641;
    public static final int submit_area = 2131296642;
    public static final int tabMode = 2131296645;
    public static final int tag_transition_group = 2131296653;
    public static final int tag_unhandled_key_event_manager = 2131296654;
    public static final int tag_unhandled_key_listeners = 2131296655;
    public static final int text = 2131296660;
    public static final int text2 = 2131296661;
    public static final int textSpacerNoButtons = 2131296663;
    public static final int textSpacerNoTitle = 2131296664;
    public static final int textinput_counter = 2131296669;
    public static final int textinput_error = 2131296670;
    public static final int textinput_helper_text = 2131296671;
    public static final int time = 2131296675;
    public static final int title = 2131296676;
    public static final int titleDividerNoCustom = 2131296677;
    public static final int title_template = 2131296678;
    public static final int top = 2131296681;
    public static final int topPanel = 2131296682;
    public static final int touch_outside = 2131296683;
    /**
     * The transition_ group runs from 2131296686 to 2131296690 without gaps.
     */
    public static final int transition_current_scene = 2131296686;
    public static final int transition_layout_save = 2131296687;
    public static final int transition_position = 2131296688;
    public static final int transition_scene_layoutid_cache = 2131296689;
    public static final int transition_transform = 2131296690;
    public static final int uniform = 2131296699;
    public static final int unlabeled = 2131296700;
    public static final int up = 2131296701;
    public static final int view_offset_helper = 2131296703;
    public static final int visible = 2131296705;
    /**
     * The last value is 2131296712. Its 159 constants spread over the 409 values from 2131296304
     * up to here, so most ints in that range have no name in this class and a reverse lookup by
     * value must handle a miss.
     */
    public static final int wrap_content = 2131296712;

}
