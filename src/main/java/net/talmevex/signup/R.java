package net.talmevex.signup;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int menu_hide=0x7f040002;
        public static final int menu_show=0x7f040003;
        public static final int shelby=0x7f040004;
        public static final int sit_down=0x7f040005;
        public static final int stand_up=0x7f040006;
    }
    public static final class array {
        public static final int blackjack_tip_count=0x7f060001;
        public static final int themes=0x7f060000;
    }
    public static final class attr {
        /**  Amoeba attributes 
         */
        public static final int bet10Image=0x7f01000b;
        public static final int bet15Image=0x7f01000c;
        public static final int bet20Image=0x7f01000d;
        public static final int bet5Image=0x7f01000a;
        public static final int chatImage=0x7f010009;
        public static final int doubleImage=0x7f010012;
        public static final int hitImage=0x7f010010;
        public static final int nudgeImage=0x7f01000f;
        public static final int seatImage=0x7f010008;
        public static final int shadowColor=0x7f010004;
        public static final int shadowDistance=0x7f010005;
        public static final int shadowRadius=0x7f010006;
        public static final int splitImage=0x7f010013;
        public static final int stayImage=0x7f010011;
        public static final int strokeColor=0x7f010002;
        public static final int strokeSize=0x7f010003;
        public static final int textColorEnd=0x7f010001;
        public static final int textColorHighlighted=0x7f010007;
        public static final int textColorStart=0x7f010000;
        public static final int unseatImage=0x7f01000e;
    }
    public static final class dimen {
        public static final int four_seater_seat_bottom=0x7f070005;
        public static final int four_seater_seat_padding=0x7f070004;
        public static final int square_height=0x7f070001;
        public static final int square_width=0x7f070000;
        public static final int table_height=0x7f070003;
        public static final int table_width=0x7f070002;
    }
    public static final class drawable {
        public static final int amoeba_button=0x7f020000;
        public static final int amoeba_button_focused=0x7f020001;
        public static final int amoeba_button_selected=0x7f020002;
        public static final int amoeba_button_unselected=0x7f020003;
        public static final int amoeba_list_item=0x7f020004;
        public static final int amoeba_list_item_focused=0x7f020005;
        public static final int amoeba_list_item_focused_light=0x7f020006;
        public static final int amoeba_list_item_selected=0x7f020007;
        public static final int amoeba_selectable_list_item=0x7f020008;
        public static final int amoeba_tab_center=0x7f020009;
        public static final int amoeba_tab_center_focused=0x7f02000a;
        public static final int amoeba_tab_center_selected=0x7f02000b;
        public static final int amoeba_tab_center_unselected=0x7f02000c;
        public static final int amoeba_tab_left=0x7f02000d;
        public static final int amoeba_tab_left_focused=0x7f02000e;
        public static final int amoeba_tab_left_selected=0x7f02000f;
        public static final int amoeba_tab_left_unselected=0x7f020010;
        public static final int amoeba_tab_right=0x7f020011;
        public static final int amoeba_tab_right_focused=0x7f020012;
        public static final int amoeba_tab_right_selected=0x7f020013;
        public static final int amoeba_tab_right_unselected=0x7f020014;
        public static final int background_clouds2=0x7f020015;
        public static final int background_ltblue_starburst=0x7f020016;
        public static final int background_ltgreen_starburst=0x7f020017;
        public static final int background_ltorange_starburst=0x7f020018;
        public static final int background_ltorange_taller=0x7f020019;
        public static final int background_orange_starburst=0x7f02001a;
        public static final int background_sky_fullscreen=0x7f02001b;
        public static final int blackjack_menu_bet10=0x7f02001c;
        public static final int blackjack_menu_bet15=0x7f02001d;
        public static final int blackjack_menu_bet20=0x7f02001e;
        public static final int blackjack_menu_bet5=0x7f02001f;
        public static final int blackjack_menu_chat=0x7f020020;
        public static final int blackjack_menu_double=0x7f020021;
        public static final int blackjack_menu_gradient=0x7f020022;
        public static final int blackjack_menu_gradient_chat=0x7f020023;
        public static final int blackjack_menu_hit=0x7f020024;
        public static final int blackjack_menu_nudge=0x7f020025;
        public static final int blackjack_menu_seat=0x7f020026;
        public static final int blackjack_menu_split=0x7f020027;
        public static final int blackjack_menu_stay=0x7f020028;
        public static final int blackjack_menu_unseat=0x7f020029;
        public static final int box_aboutme=0x7f02002a;
        public static final int box_available2=0x7f02002b;
        public static final int box_chat_toast=0x7f02002c;
        public static final int box_create_acct=0x7f02002d;
        public static final int box_game2=0x7f02002e;
        public static final int box_game_chat=0x7f02002f;
        public static final int box_game_chat2=0x7f020030;
        public static final int box_game_chat3=0x7f020031;
        public static final int box_location2=0x7f020032;
        public static final int box_main_menu=0x7f020033;
        public static final int box_new_room=0x7f020034;
        public static final int box_playerinfo=0x7f020035;
        public static final int box_profile=0x7f020036;
        public static final int box_signin=0x7f020037;
        public static final int box_stats=0x7f020038;
        public static final int box_white=0x7f020039;
        public static final int box_white_ds=0x7f02003a;
        public static final int button_create_room=0x7f02003b;
        public static final int button_create_room_dk=0x7f02003c;
        public static final int button_edit_profile=0x7f02003d;
        public static final int button_edit_square=0x7f02003e;
        public static final int button_find_room=0x7f02003f;
        public static final int button_gamerules=0x7f020040;
        public static final int button_tutorial=0x7f020041;
        public static final int card_ace_club=0x7f020042;
        public static final int card_ace_diamond=0x7f020043;
        public static final int card_ace_heart=0x7f020044;
        public static final int card_ace_spade=0x7f020045;
        public static final int card_back=0x7f020046;
        public static final int card_eight_club=0x7f020047;
        public static final int card_eight_diamond=0x7f020048;
        public static final int card_eight_heart=0x7f020049;
        public static final int card_eight_spade=0x7f02004a;
        public static final int card_five_club=0x7f02004b;
        public static final int card_five_diamond=0x7f02004c;
        public static final int card_five_heart=0x7f02004d;
        public static final int card_five_spade=0x7f02004e;
        public static final int card_four_club=0x7f02004f;
        public static final int card_four_diamond=0x7f020050;
        public static final int card_four_heart=0x7f020051;
        public static final int card_four_spade=0x7f020052;
        public static final int card_four_spade_ds=0x7f020053;
        public static final int card_jack_club=0x7f020054;
        public static final int card_jack_diamond=0x7f020055;
        public static final int card_jack_heart=0x7f020056;
        public static final int card_jack_spade=0x7f020057;
        public static final int card_king_club=0x7f020058;
        public static final int card_king_diamond=0x7f020059;
        public static final int card_king_heart=0x7f02005a;
        public static final int card_king_spade=0x7f02005b;
        public static final int card_nine_club=0x7f02005c;
        public static final int card_nine_diamond=0x7f02005d;
        public static final int card_nine_heart=0x7f02005e;
        public static final int card_nine_spade=0x7f02005f;
        public static final int card_queen_club=0x7f020060;
        public static final int card_queen_diamond=0x7f020061;
        public static final int card_queen_heart=0x7f020062;
        public static final int card_queen_spade=0x7f020063;
        public static final int card_seven_club=0x7f020064;
        public static final int card_seven_diamond=0x7f020065;
        public static final int card_seven_heart=0x7f020066;
        public static final int card_seven_spade=0x7f020067;
        public static final int card_six_club=0x7f020068;
        public static final int card_six_diamond=0x7f020069;
        public static final int card_six_heart=0x7f02006a;
        public static final int card_six_spade=0x7f02006b;
        public static final int card_ten_club=0x7f02006c;
        public static final int card_ten_diamond=0x7f02006d;
        public static final int card_ten_heart=0x7f02006e;
        public static final int card_ten_spade=0x7f02006f;
        public static final int card_three_club=0x7f020070;
        public static final int card_three_diamond=0x7f020071;
        public static final int card_three_heart=0x7f020072;
        public static final int card_three_spade=0x7f020073;
        public static final int card_two_club=0x7f020074;
        public static final int card_two_diamond=0x7f020075;
        public static final int card_two_heart=0x7f020076;
        public static final int card_two_spade=0x7f020077;
        public static final int card_two_spade_ds=0x7f020078;
        public static final int card_two_spade_glow=0x7f020079;
        public static final int chip1=0x7f02007a;
        public static final int chip2=0x7f02007b;
        public static final int chip3=0x7f02007c;
        public static final int chip4=0x7f02007d;
        public static final int dialog_bottom=0x7f02007e;
        public static final int dialog_top=0x7f02007f;
        public static final int eula_box=0x7f020080;
        public static final int focused=0x7f020081;
        public static final int game_bubble_sleep=0x7f020082;
        public static final int gradient_soft_black=0x7f020083;
        public static final int gradient_white=0x7f020084;
        public static final int icon=0x7f020085;
        public static final int icon_cards=0x7f020086;
        public static final int icon_cards2=0x7f020087;
        public static final int login_clouds_bottom=0x7f020088;
        public static final int login_clouds_top=0x7f020089;
        public static final int menu_separator=0x7f02008a;
        public static final int message_header_graphic=0x7f02008b;
        public static final int password_box=0x7f02008c;
        public static final int patterns_swirls=0x7f02008d;
        public static final int picker_button=0x7f02008e;
        public static final int picker_button_focused=0x7f02008f;
        public static final int picker_button_selected=0x7f020090;
        public static final int popup_bubble=0x7f020091;
        public static final int profile_icon_cards=0x7f020092;
        public static final int profile_icon_city=0x7f020093;
        public static final int profile_icon_cloud=0x7f020094;
        public static final int profile_icon_gender=0x7f020095;
        public static final int profile_icon_heart=0x7f020096;
        public static final int profile_icon_losses=0x7f020097;
        public static final int profile_icon_money=0x7f020098;
        public static final int profile_icon_music=0x7f020099;
        public static final int profile_icon_music_yellow=0x7f02009a;
        public static final int profile_icon_number=0x7f02009b;
        public static final int profile_icon_person=0x7f02009c;
        public static final int profile_icon_person_green=0x7f02009d;
        public static final int profile_icon_skull=0x7f02009e;
        public static final int profile_icon_state=0x7f02009f;
        public static final int profile_icon_wins=0x7f0200a0;
        public static final int profile_icon_world=0x7f0200a1;
        public static final int purple_starburst=0x7f0200a2;
        public static final int referral_box=0x7f0200a3;
        public static final int search_icon_cards=0x7f0200a4;
        public static final int search_icon_people=0x7f0200a5;
        public static final int selected=0x7f0200a6;
        public static final int signup_box=0x7f0200a7;
        public static final int square_alien=0x7f0200a8;
        public static final int square_angel=0x7f0200a9;
        public static final int square_bandage=0x7f0200aa;
        public static final int square_bat=0x7f0200ab;
        public static final int square_bear=0x7f0200ac;
        public static final int square_bee=0x7f0200ad;
        public static final int square_boothead=0x7f0200ae;
        public static final int square_box=0x7f0200af;
        public static final int square_brown_monster=0x7f0200b0;
        public static final int square_bum=0x7f0200b1;
        public static final int square_chick=0x7f0200b2;
        public static final int square_devil=0x7f0200b3;
        public static final int square_dog=0x7f0200b4;
        public static final int square_ghost=0x7f0200b5;
        public static final int square_green_nerd=0x7f0200b6;
        public static final int square_green_squirrel=0x7f0200b7;
        public static final int square_guest=0x7f0200b8;
        public static final int square_ltblue=0x7f0200b9;
        public static final int square_madscientist=0x7f0200ba;
        public static final int square_mean_kitty=0x7f0200bb;
        public static final int square_mummy=0x7f0200bc;
        public static final int square_nerd_gold=0x7f0200bd;
        public static final int square_orange=0x7f0200be;
        public static final int square_orange_animal=0x7f0200bf;
        public static final int square_owl=0x7f0200c0;
        public static final int square_penguin=0x7f0200c1;
        public static final int square_piggy=0x7f0200c2;
        public static final int square_pink_stripes=0x7f0200c3;
        public static final int square_pirate=0x7f0200c4;
        public static final int square_polkadot=0x7f0200c5;
        public static final int square_princess=0x7f0200c6;
        public static final int square_pumpkin=0x7f0200c7;
        public static final int square_purple_horns=0x7f0200c8;
        public static final int square_purple_monster=0x7f0200c9;
        public static final int square_redneck=0x7f0200ca;
        public static final int square_rocker=0x7f0200cb;
        public static final int square_skull=0x7f0200cc;
        public static final int square_squirrel=0x7f0200cd;
        public static final int square_trucker=0x7f0200ce;
        public static final int square_turtle=0x7f0200cf;
        public static final int square_vampire=0x7f0200d0;
        public static final int square_war=0x7f0200d1;
        public static final int square_whale=0x7f0200d2;
        public static final int square_yellow=0x7f0200d3;
        public static final int table=0x7f0200d4;
        public static final int table_scoreboard=0x7f0200d5;
        public static final int table_slice=0x7f0200d6;
        public static final int toast=0x7f0200d7;
        public static final int transparent_black=0x7f0200d8;
        public static final int unselected=0x7f0200d9;
        public static final int username_box=0x7f0200da;
        public static final int world_background_alley=0x7f0200db;
        public static final int world_background_binary=0x7f0200dc;
        public static final int world_background_cockroaches=0x7f0200dd;
        public static final int world_background_crowd=0x7f0200de;
        public static final int world_background_frames=0x7f0200df;
        public static final int world_background_graveyard=0x7f0200e0;
        public static final int world_background_hive=0x7f0200e1;
        public static final int world_background_jail=0x7f0200e2;
        public static final int world_background_park=0x7f0200e3;
        public static final int world_background_pigs=0x7f0200e4;
        public static final int world_background_pumpkin=0x7f0200e5;
        public static final int world_background_robot=0x7f0200e6;
        public static final int world_background_sky=0x7f0200e7;
        public static final int world_background_undersea=0x7f0200e8;
        public static final int world_background_unicorn=0x7f0200e9;
        public static final int world_background_window=0x7f0200ea;
        public static final int world_icon_binary=0x7f0200eb;
        public static final int world_icon_cloud=0x7f0200ec;
        public static final int world_icon_cockroach=0x7f0200ed;
        public static final int world_icon_crowd=0x7f0200ee;
        public static final int world_icon_fire=0x7f0200ef;
        public static final int world_icon_fish=0x7f0200f0;
        public static final int world_icon_frame=0x7f0200f1;
        public static final int world_icon_hive=0x7f0200f2;
        public static final int world_icon_jail=0x7f0200f3;
        public static final int world_icon_lightning=0x7f0200f4;
        public static final int world_icon_parakeet=0x7f0200f5;
        public static final int world_icon_pig=0x7f0200f6;
        public static final int world_icon_pumpkin=0x7f0200f7;
        public static final int world_icon_tombstone=0x7f0200f8;
        public static final int world_icon_trashcan=0x7f0200f9;
        public static final int world_icon_umbrella=0x7f0200fa;
        public static final int world_icon_unicorn=0x7f0200fb;
    }
    public static final class id {
        public static final int AuthenticationNextButton=0x7f090003;
        public static final int BlackJackMenu=0x7f090006;
        public static final int BlackJackTableRootLayout=0x7f090004;
        public static final int Caption=0x7f09004c;
        public static final int ChatTray=0x7f090028;
        public static final int CreateButton=0x7f090030;
        public static final int CreateRadio=0x7f09007d;
        public static final int CreateWorldBackground=0x7f09002c;
        public static final int CreateWorldDialog=0x7f09002d;
        public static final int CreateWorldMapIcon=0x7f090032;
        public static final int CreateWorldMapItem=0x7f090031;
        public static final int CreateWorldMapName=0x7f090033;
        public static final int CreateWorldName=0x7f09002e;
        public static final int CreateWorldRoot=0x7f09002b;
        public static final int CreateWorldSpinner=0x7f09002f;
        public static final int CroniesEntryName=0x7f090034;
        public static final int DialogBody=0x7f090038;
        public static final int DialogCaption=0x7f090037;
        public static final int DialogForChoiceCancel=0x7f09003f;
        public static final int DialogForChoiceCaption=0x7f09003c;
        public static final int DialogForChoiceDone=0x7f090040;
        public static final int DialogForChoiceIcon=0x7f09003a;
        public static final int DialogForChoiceInstructions=0x7f09003d;
        public static final int DialogForChoiceRadios=0x7f09003e;
        public static final int DialogForChoiceTitle=0x7f09003b;
        public static final int DialogIcon=0x7f090035;
        public static final int DialogOK=0x7f090039;
        public static final int DialogTitle=0x7f090036;
        public static final int EditProfileAge=0x7f090057;
        public static final int EditProfileAgeEdit=0x7f090058;
        public static final int EditProfileGames=0x7f090059;
        public static final int EditProfileGamesEdit=0x7f09005a;
        public static final int EditProfileGender=0x7f090055;
        public static final int EditProfileGenderEdit=0x7f090056;
        public static final int EditProfileIntegerCancel=0x7f090048;
        public static final int EditProfileIntegerCaption=0x7f090043;
        public static final int EditProfileIntegerDecrement=0x7f090045;
        public static final int EditProfileIntegerDone=0x7f090049;
        public static final int EditProfileIntegerEntry=0x7f090046;
        public static final int EditProfileIntegerIcon=0x7f090041;
        public static final int EditProfileIntegerIncrement=0x7f090047;
        public static final int EditProfileIntegerInstructions=0x7f090044;
        public static final int EditProfileIntegerTitle=0x7f090042;
        public static final int EditProfileInterests=0x7f09005d;
        public static final int EditProfileInterestsEdit=0x7f09005e;
        public static final int EditProfileLocation=0x7f090053;
        public static final int EditProfileLocationEdit=0x7f090054;
        public static final int EditProfileMusic=0x7f09005b;
        public static final int EditProfileMusicEdit=0x7f09005c;
        public static final int EditProfileSquares=0x7f090052;
        public static final int EditProfileSquaresScroll=0x7f090051;
        public static final int EditProfileStringCancel=0x7f09004f;
        public static final int EditProfileStringDone=0x7f090050;
        public static final int EditProfileSubmit=0x7f09005f;
        public static final int Entry=0x7f09004e;
        public static final int EulaCheckBox=0x7f090062;
        public static final int EulaNextButton=0x7f090063;
        public static final int EulaText=0x7f090060;
        public static final int EulaURLText=0x7f090061;
        public static final int ExistingRadio=0x7f09007e;
        public static final int GameChatEntry=0x7f090066;
        public static final int GameChatMessages=0x7f090065;
        public static final int GameChatScroll=0x7f090064;
        public static final int GameChatSpeak=0x7f090067;
        public static final int GameLayoutBody=0x7f09006e;
        public static final int GameLayoutRoot=0x7f09006c;
        public static final int GameLayoutTabs=0x7f09006d;
        public static final int GamePlayersItemName=0x7f090070;
        public static final int GamePlayersItemSquare=0x7f09006f;
        public static final int GamePlayersLayout=0x7f090072;
        public static final int GamePlayersWinnings=0x7f090071;
        public static final int HorizontalScrollView=0x7f090007;
        public static final int Icon=0x7f09004a;
        public static final int InGameSpeak=0x7f090029;
        public static final int Instructions=0x7f09004d;
        public static final int LoginButton=0x7f090086;
        public static final int LoginConnectButton=0x7f090079;
        public static final int LoginFooter=0x7f090074;
        public static final int LoginGuestRow=0x7f090077;
        public static final int LoginPassword=0x7f090085;
        public static final int LoginPasswordRow=0x7f090084;
        public static final int LoginTitleGraphic=0x7f090075;
        public static final int LoginUsernameRowDelete=0x7f09007c;
        public static final int LoginUsernameRowName=0x7f09007b;
        public static final int LoginUsernameRowSquare=0x7f09007a;
        public static final int LoginUsernameText=0x7f090078;
        public static final int LoginUsersList=0x7f090076;
        public static final int LoginUsersScroll=0x7f090073;
        public static final int MainMenuCreate=0x7f090081;
        public static final int MainMenuEditProfile=0x7f090082;
        public static final int MainMenuSearch=0x7f090080;
        public static final int MainMenuTableRules=0x7f090083;
        public static final int MainNextButton=0x7f09007f;
        public static final int MessageHeaderGraphic=0x7f090069;
        public static final int MessageHeaderLayout=0x7f090068;
        public static final int MessageHeaderName=0x7f09006a;
        public static final int MessageText=0x7f09006b;
        public static final int OverlayLayout=0x7f090005;
        public static final int PasswordLabel2=0x7f090001;
        public static final int PasswordText1=0x7f090000;
        public static final int PasswordText2=0x7f090002;
        public static final int ReferralCheckBox=0x7f090087;
        public static final int ReferralNameLayout=0x7f090088;
        public static final int ReferralNextButton=0x7f09008a;
        public static final int ReferralUsername=0x7f090089;
        public static final int ResourceTextView=0x7f0900af;
        public static final int SearchGameOptionBlackjack=0x7f09008c;
        public static final int SearchGameOptionGroup=0x7f09008b;
        public static final int SearchGameOptionPoker=0x7f09008d;
        public static final int SearchGameWorldsEmpty=0x7f090095;
        public static final int SearchGameWorldsLayout=0x7f090094;
        public static final int SearchLocationOptionCity=0x7f090092;
        public static final int SearchLocationOptionGroup=0x7f09008f;
        public static final int SearchLocationOptionNone=0x7f090090;
        public static final int SearchLocationOptionProximity=0x7f090091;
        public static final int SearchLocationOptionRegion=0x7f090093;
        public static final int SearchLocationStatus=0x7f09008e;
        public static final int SearchWorldEntry=0x7f090096;
        public static final int SearchWorldEntryIcon=0x7f090097;
        public static final int SearchWorldEntryName=0x7f090098;
        public static final int SearchWorldEntryUsersPlaying=0x7f090099;
        public static final int SearchWorldEntryUsersTotal=0x7f09009a;
        public static final int SignUpExistingUsername=0x7f09009e;
        public static final int SignUpPassword=0x7f0900a4;
        public static final int SignUpUsername=0x7f0900a3;
        public static final int SignupButton=0x7f0900a9;
        public static final int SignupConfirmPasswordRow=0x7f0900a5;
        public static final int SignupCreateLayout=0x7f0900a0;
        public static final int SignupCreateRadio=0x7f09009b;
        public static final int SignupEmail=0x7f0900a8;
        public static final int SignupEmailRow=0x7f0900a7;
        public static final int SignupExistingButton=0x7f09009f;
        public static final int SignupExistingLayout=0x7f09009d;
        public static final int SignupPassword2=0x7f0900a6;
        public static final int SignupReuseRadio=0x7f09009c;
        public static final int SignupSquareItem=0x7f0900aa;
        public static final int SignupSquares=0x7f0900a2;
        public static final int SignupSquaresScroll=0x7f0900a1;
        public static final int Square0=0x7f09000b;
        public static final int Square0Chips=0x7f090018;
        public static final int Square0ChipsDouble=0x7f090019;
        public static final int Square0ChipsSplit=0x7f09001a;
        public static final int Square0ChipsSplitDouble=0x7f09001b;
        public static final int Square0StatusImage=0x7f090011;
        public static final int Square0StatusLayout=0x7f090010;
        public static final int Square1=0x7f09000d;
        public static final int Square1Chips=0x7f09001c;
        public static final int Square1ChipsDouble=0x7f09001d;
        public static final int Square1ChipsSplit=0x7f09001e;
        public static final int Square1ChipsSplitDouble=0x7f09001f;
        public static final int Square1StatusImage=0x7f090013;
        public static final int Square1StatusLayout=0x7f090012;
        public static final int Square2=0x7f09000e;
        public static final int Square2Chips=0x7f090020;
        public static final int Square2ChipsDouble=0x7f090021;
        public static final int Square2ChipsSplit=0x7f090022;
        public static final int Square2ChipsSplitDouble=0x7f090023;
        public static final int Square2StatusImage=0x7f090015;
        public static final int Square2StatusLayout=0x7f090014;
        public static final int Square3=0x7f09000f;
        public static final int Square3Chips=0x7f090024;
        public static final int Square3ChipsDouble=0x7f090025;
        public static final int Square3ChipsSplit=0x7f090026;
        public static final int Square3ChipsSplitDouble=0x7f090027;
        public static final int Square3StatusImage=0x7f090017;
        public static final int Square3StatusLayout=0x7f090016;
        public static final int SquareImageView=0x7f0900ae;
        public static final int SquareNextButton=0x7f0900ad;
        public static final int SquaresLayout=0x7f0900ac;
        public static final int SquaresScroll=0x7f0900ab;
        public static final int Table=0x7f09000c;
        public static final int TableLayoutTest=0x7f090009;
        public static final int TableToastText=0x7f09002a;
        public static final int Title=0x7f09004b;
        public static final int UsernameNextButton=0x7f0900b1;
        public static final int UsernameText=0x7f0900b0;
        public static final int VeriticalScrollView=0x7f090008;
        public static final int ViewProfileAge=0x7f0900b8;
        public static final int ViewProfileBlackJackBestSitting=0x7f0900c0;
        public static final int ViewProfileBlackJackBestStreak=0x7f0900cb;
        public static final int ViewProfileBlackJackBlackjacks=0x7f0900c5;
        public static final int ViewProfileBlackJackBusts=0x7f0900c6;
        public static final int ViewProfileBlackJackDoubleDowns=0x7f0900c9;
        public static final int ViewProfileBlackJackHandsPlayed=0x7f0900be;
        public static final int ViewProfileBlackJackHits=0x7f0900c7;
        public static final int ViewProfileBlackJackLosses=0x7f0900c3;
        public static final int ViewProfileBlackJackPushes=0x7f0900c4;
        public static final int ViewProfileBlackJackSplits=0x7f0900ca;
        public static final int ViewProfileBlackJackStays=0x7f0900c8;
        public static final int ViewProfileBlackJackTablesJoined=0x7f0900bf;
        public static final int ViewProfileBlackJackWins=0x7f0900c2;
        public static final int ViewProfileBlackJackWorstSitting=0x7f0900c1;
        public static final int ViewProfileBlackJackWorstStreak=0x7f0900cc;
        public static final int ViewProfileCumTotal=0x7f0900bd;
        public static final int ViewProfileGames=0x7f0900ba;
        public static final int ViewProfileGender=0x7f0900b9;
        public static final int ViewProfileInterests=0x7f0900bc;
        public static final int ViewProfileJoined=0x7f0900b4;
        public static final int ViewProfileLocation=0x7f0900b3;
        public static final int ViewProfileMusic=0x7f0900bb;
        public static final int ViewProfileTotalTimeChatting=0x7f0900b7;
        public static final int ViewProfileTotalTimeLoggedIn=0x7f0900b5;
        public static final int ViewProfileTotalTimePlaying=0x7f0900b6;
        public static final int ViewProfileUsername=0x7f0900b2;
        public static final int WorldBackgroundImage=0x7f09000a;
    }
    public static final class layout {
        public static final int authentication=0x7f030000;
        public static final int blackjack_table=0x7f030001;
        public static final int chat_game_toast=0x7f030002;
        public static final int create_world=0x7f030003;
        public static final int create_world_map_item=0x7f030004;
        public static final int cronies_entry=0x7f030005;
        public static final int dialog=0x7f030006;
        public static final int dialog_for_choice=0x7f030007;
        public static final int dialog_for_integer=0x7f030008;
        public static final int dialog_for_string=0x7f030009;
        public static final int edit_profile=0x7f03000a;
        public static final int eula=0x7f03000b;
        public static final int game_chat_layout=0x7f03000c;
        public static final int game_chat_message=0x7f03000d;
        public static final int game_layout=0x7f03000e;
        public static final int game_players_item=0x7f03000f;
        public static final int game_players_layout=0x7f030010;
        public static final int login=0x7f030011;
        public static final int login_username_row=0x7f030012;
        public static final int main=0x7f030013;
        public static final int main_menu=0x7f030014;
        public static final int manage_cronies=0x7f030015;
        public static final int manage_cronies_search=0x7f030016;
        public static final int new_login=0x7f030017;
        public static final int referral=0x7f030018;
        public static final int search=0x7f030019;
        public static final int search_world_entry=0x7f03001a;
        public static final int signup=0x7f03001b;
        public static final int signup_square_item=0x7f03001c;
        public static final int square=0x7f03001d;
        public static final int squares=0x7f03001e;
        public static final int table_chat_toast=0x7f03001f;
        public static final int table_game_toast=0x7f030020;
        public static final int table_rules=0x7f030021;
        public static final int username=0x7f030022;
        public static final int view_profile=0x7f030023;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int blackjack_tip_0_body=0x7f050004;
        public static final int blackjack_tip_0_subtitle=0x7f050003;
        public static final int blackjack_tip_0_title=0x7f050002;
        public static final int blackjack_tip_1_body=0x7f050007;
        public static final int blackjack_tip_1_subtitle=0x7f050006;
        public static final int blackjack_tip_1_title=0x7f050005;
        public static final int blackjack_tip_2_body=0x7f05000a;
        public static final int blackjack_tip_2_subtitle=0x7f050009;
        public static final int blackjack_tip_2_title=0x7f050008;
        public static final int hello=0x7f050000;
        public static final int world_theme_prompt=0x7f05000b;
    }
    public static final class style {
        public static final int Dialog=0x7f080000;
    }
    public static final class styleable {
        /** Attributes that can be used with a AmoebaText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AmoebaText_android_text android:text}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_android_textSize android:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_shadowColor net.talmevex.signup:shadowColor}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_shadowDistance net.talmevex.signup:shadowDistance}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_shadowRadius net.talmevex.signup:shadowRadius}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_strokeColor net.talmevex.signup:strokeColor}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_strokeSize net.talmevex.signup:strokeSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_textColorEnd net.talmevex.signup:textColorEnd}</code></td><td></td></tr>
           <tr><td><code>{@link #AmoebaText_textColorStart net.talmevex.signup:textColorStart}</code></td><td></td></tr>
           </table>
           @see #AmoebaText_android_text
           @see #AmoebaText_android_textSize
           @see #AmoebaText_shadowColor
           @see #AmoebaText_shadowDistance
           @see #AmoebaText_shadowRadius
           @see #AmoebaText_strokeColor
           @see #AmoebaText_strokeSize
           @see #AmoebaText_textColorEnd
           @see #AmoebaText_textColorStart
         */
        public static final int[] AmoebaText = {
            0x01010095, 0x0101014f, 0x7f010000, 0x7f010001,
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#text}
          attribute's value can be found in the {@link #AmoebaText} array.


          <p>Must be a string value, using '\\;' to escape characters such as
<ul>
<li>\\n is a new line</li>
<li>\\t is a tab character</li>
<li>\\uxxxx is a unicode character with hex value xxxx</li>
</ul>.
          */
        public static final int AmoebaText_android_text = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #AmoebaText} array.


          <p>Must be a dimension value, which is a floating point number appended
with a units abbreviation.  Acceptable unit abbreviations include:
<ul>
<li>px: Pixels</li>
<li>dip: Device Independent Pixels</li>
<li>sp: Scaled Pixels -- based on the current font size setting</li>
<li>pt: Points -- 1/72 inch based on the physical size of the screen</li>
</ul>
          */
        public static final int AmoebaText_android_textSize = 0;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#shadowColor}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_shadowColor = 6;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#shadowDistance}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_shadowDistance = 7;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#shadowRadius}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_shadowRadius = 8;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#strokeColor}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_strokeColor = 4;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#strokeSize}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_strokeSize = 5;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#textColorEnd}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_textColorEnd = 3;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#textColorStart}
          attribute's value can be found in the {@link #AmoebaText} array.
          */
        public static final int AmoebaText_textColorStart = 2;
        /** Attributes that can be used with a BlackJackMenu.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #BlackJackMenu_android_textColor android:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_bet10Image net.talmevex.signup:bet10Image}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_bet15Image net.talmevex.signup:bet15Image}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_bet20Image net.talmevex.signup:bet20Image}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_bet5Image net.talmevex.signup:bet5Image}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_chatImage net.talmevex.signup:chatImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_doubleImage net.talmevex.signup:doubleImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_hitImage net.talmevex.signup:hitImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_nudgeImage net.talmevex.signup:nudgeImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_seatImage net.talmevex.signup:seatImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_splitImage net.talmevex.signup:splitImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_stayImage net.talmevex.signup:stayImage}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_textColorHighlighted net.talmevex.signup:textColorHighlighted}</code></td><td></td></tr>
           <tr><td><code>{@link #BlackJackMenu_unseatImage net.talmevex.signup:unseatImage}</code></td><td></td></tr>
           </table>
           @see #BlackJackMenu_android_textColor
           @see #BlackJackMenu_bet10Image
           @see #BlackJackMenu_bet15Image
           @see #BlackJackMenu_bet20Image
           @see #BlackJackMenu_bet5Image
           @see #BlackJackMenu_chatImage
           @see #BlackJackMenu_doubleImage
           @see #BlackJackMenu_hitImage
           @see #BlackJackMenu_nudgeImage
           @see #BlackJackMenu_seatImage
           @see #BlackJackMenu_splitImage
           @see #BlackJackMenu_stayImage
           @see #BlackJackMenu_textColorHighlighted
           @see #BlackJackMenu_unseatImage
         */
        public static final int[] BlackJackMenu = {
            0x01010098, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColor}
          attribute's value can be found in the {@link #BlackJackMenu} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
          */
        public static final int BlackJackMenu_android_textColor = 0;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#bet10Image}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_bet10Image = 5;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#bet15Image}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_bet15Image = 6;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#bet20Image}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_bet20Image = 7;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#bet5Image}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_bet5Image = 4;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#chatImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_chatImage = 3;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#doubleImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_doubleImage = 12;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#hitImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_hitImage = 10;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#nudgeImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_nudgeImage = 9;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#seatImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_seatImage = 2;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#splitImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_splitImage = 13;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#stayImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_stayImage = 11;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#textColorHighlighted}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_textColorHighlighted = 1;
        /**
          <p>This symbol is the offset where the {@link net.talmevex.signup.R.attr#unseatImage}
          attribute's value can be found in the {@link #BlackJackMenu} array.
          */
        public static final int BlackJackMenu_unseatImage = 8;
    };
}
