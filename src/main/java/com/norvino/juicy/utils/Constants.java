/*
 * Holds the game's fixed settings as interface constants: the camera's width, height and their
 * ratio, a board size pair, and relative paths to the images, sounds, music, bitmap fonts and
 * texture atlases the game names. A class reads them through Constants or by implementing the
 * interface, and nothing here holds state or runs logic. Every path sits under "data/" and must
 * match a file in the packaged assets, so renaming an asset means updating its string here.
 */
package com.norvino.juicy.utils;

public interface Constants {

    /**
     * The layout is portrait because the height of 1200 exceeds the width of 720, and both values
     * feed the ratio below, so changing either one also changes CAMERA_ASPECT_RATIO.
     */
    public static final int CAMERA_WIDTH = 720;
    public static final int CAMERA_HEIGHT = 1200;
    /**
     * The float cast makes this a real division: in int arithmetic 1200 / 720 gives 1, while 1200
     * / 720f gives about 1.667. The ratio is height over width, so a value above 1 means a
     * portrait screen.
     */
    public static final float CAMERA_ASPECT_RATIO = CAMERA_HEIGHT / (float) CAMERA_WIDTH;
    /**
     * Each path is a compile-time constant String, so Java copies its value into every class that
     * reads it; after editing one, recompile those classes or they keep the old path.
     */
    public static final String TEXTURE_TITLE = "data/title.png";
    public static final String TEXTURE_BACKGROUND = "data/bg_home.jpg";
    public static final String TEXTURE_LEVEL_BACKGROUND = "data/bg_level3.png";
    public static final String TEXTURE_LEVEL_INFINITY_BACKGROUND = "data/level_infinity.jpg";
    public static final String TEXTURE_PLAY_BUTTON = "data/btn_play.png";

    ///////////////////// Board Constants

    public static final String BOARD_BG_BLOCK = "data/board/block.png";
    public static final String BOARD_BG_BLOCKS = "data/board/blocks.png";
    public static final String BOARD_BLOCKS_GLASS = "data/board/glass.png";
    public static final String BOARD_BG_BLOCK2 = "data/board/block2.png";
    public static final String BOARD_BG_ODD = "data/board/odd.png";
    public static final String BOARD_BG_EVEN = "data/board/even.png";
    public static final String BOARD_BG_TRANSPARENT = "data/board/transparent.png";
    public static final String BOARD_HAND_TOUCH = "data/board/hand_touch.png";
    public static final String TEXTURE_BACKGROUND_TRANSPARENT = "data/bg_transparent.png";
    public static final String BOARD_BG_WORM = "data/board/worm.png";

    public static final String TEXTURE_CURRENT_ARROW = "data/current_level_arrow.png";
    public static final String TEXTURE_LEVEL_START_BACKGROUND = "data/level_start.jpg";
    public static final String TEXTURE_LEVEL_FINISH_BACKGROUND = "data/level_finish.jpg";


    public static final String BOARD_TOP_LINE = "data/board/top_line.png";
    public static final String BOARD_SELECTED_ELEMENT = "data/board/selected.png";

    /**
     * Both dimensions are 89, so whatever is sized by the pair is square; editing only one of them
     * makes it rectangular.
     */
    public static final int BOARD_WIDTH = 89;
    public static final int BOARD_HEIGHT = 89;

    public static final String BOARD_MANUAL_MOVES = "data/manual/moves.png";
    public static final String BOARD_MANUAL_SCORE = "data/manual/score.png";
    public static final String BOARD_MANUAL_TARGET = "data/manual/target.png";

    public static final String BOARD_DONE_SYMBOL = "data/board/done_symbol.png";

    public static final String BOARD_TIME = "data/board/time.png";

    public static final String BOARD_MOVES = "data/board/moves.png";

    public static final String BOARD_PANEL_TOP = "data/board/top_panel.png";
    public static final String BOARD_PANEL_BOTTOM = "data/board/bottom_panel.png";
    public static final String BOARD_PANEL_AD = "data/board/ad_space.png";
    public static final String BOARD_PAUSE_BUTTON = "data/board/pause_button.png";
    public static final String BOARD_LEVEL = "data/board/level.png";

    public static final String BOARD_INCREASER = "data/board/increaser.png";

    public static final String BOARD_LASER_H = "data/board/laser_h.png";
    public static final String BOARD_LASER_V = "data/board/laser_v.png";

    public static final String BOARD_UNI_FRUIT = "data/board/uni_fruit.png";

    public static final String BOARD_INCREASER_2 = "data/board/increaser_2.png";

    /**
     * Sound effects live in data/sound and the single music track in data/music, all as .ogg
     * files.
     */
    public static final String SOUND_CLICK_1 = "data/sound/click1.ogg";
    public static final String SOUND_CLICK_3 = "data/sound/click3.ogg";
    public static final String SOUND_SELECT = "data/sound/sound_select.ogg";
    public static final String SOUND_WIN = "data/sound/win.ogg";
    public static final String SOUND_WIN2 = "data/sound/win2.ogg";
    public static final String SOUND_LEVEL_WIN = "data/sound/level_win.ogg";
    public static final String SOUND_BREAK_GLASS = "data/sound/break_glass.ogg";
    public static final String SOUND_SCORE_INCREASER = "data/sound/score_increaser.ogg";
    public static final String SOUND_LASER = "data/sound/laser.ogg";
    public static final String SOUND_ALARM_CLOCK = "data/sound/clock_tick.ogg";
    public static final String SOUND_GAME_OVER = "data/sound/game_over.ogg";
    public static final String SOUND_PAUSE = "data/sound/pause.ogg";
    public static final String SOUND_FALL_DOWN = "data/sound/fall_down.ogg";
    public static final String MUSIC =  "data/music/music.ogg";
    /**
     * Fonts are referenced by their .fnt descriptor; such a descriptor names its own page images,
     * which must ship alongside it in data/fonts.
     */
    public static final String FONT_AGCROWN38 = "data/fonts/AGCrown38.fnt";
    public static final String FONT_SERIF30 = "data/fonts/serif30.fnt";
    public static final String FONT_SERIF26 = "data/fonts/serif26.fnt";
    public static final String FONT_MOOL_BORAN_48 = "data/fonts/MoolBoran.fnt";
    public static final String FONT_MOOL_BORAN_80 = "data/fonts/MoolBoran80.fnt";

    public static final String LEVEL_LECKED = "data/stars/locked.png";
    /**
     * There is one image for each star count, from 0star to 3star, so together the four paths
     * cover counts 0 through 3.
     */
    public static final String LEVEL_STAR_0 = "data/stars/0star.png";
    public static final String LEVEL_STAR_1 = "data/stars/1star.png";
    public static final String LEVEL_STAR_2 = "data/stars/2star.png";
    public static final String LEVEL_STAR_3 = "data/stars/3star.png";

    public static final String TEXTURE_DIALOG_PANEL = "data/dialog/dialog.png";
    public static final String TEXTURE_DIALOG_PANEL2 = "data/dialog/dialog2.png";
    public static final String TEXTURE_DIALOG_PANEL3 = "data/dialog/dialog3.png";
    public static final String TEXTURE_DIALOG_STAR_1 = "data/dialog/star1.png";
    public static final String TEXTURE_DIALOG_STAR_2 = "data/dialog/star2.png";
    public static final String TEXTURE_DIALOG_STAR_3 = "data/dialog/star3.png";
    public static final String TEXTURE_DIALOG_NEXT_BUTTON = "data/dialog/next-button.png";
    public static final String TEXTURE_DIALOG_RELOAD_BUTTON = "data/dialog/reload-button.png";
    public static final String TEXTURE_DIALOG_PLAY_BUTTON = "data/dialog/play-button.png";
    public static final String TEXTURE_DIALOG_LEVELS_BUTTON = "data/dialog/levels-button.png";
    public static final String TEXTURE_DIALOG_LEADERBOARD_BUTTON = "data/dialog/leaderboard-button.png";
    /**
     * The music and sound toggles each have an on image and an off image, and the button section
     * below repeats this pairing. Within each pair the paths differ only by an -off or _off
     * suffix.
     */
    public static final String TEXTURE_DIALOG_MUSIC_BUTTON = "data/dialog/music-button.png";
    public static final String TEXTURE_DIALOG_MUSIC_BUTTON_OFF = "data/dialog/music-button-off.png";
    public static final String TEXTURE_DIALOG_SOUND_BUTTON = "data/dialog/sound-button.png";
    public static final String TEXTURE_DIALOG_SOUND_BUTTON_OFF = "data/dialog/sound-button-off.png";
    public static final String TEXTURE_DIALOG_PAUSE = "data/dialog/pause.png";
    public static final String TEXTURE_DIALOG_GAME_OVER = "data/dialog/game-over.png";

    /**
     * These paths point to .atlas files, each of which describes many regions packed into shared
     * images rather than a single picture.
     */
    public static final String ATALS_WORM = "data/atlas/worm-anim.atlas";
    public static final String ATALS_FANTASTIC_TEXT = "data/atlas/text.atlas";
    public static final String ATALS_ADVANTAGES = "data/atlas/advantages.atlas";

    //////////////////// Buttons

    String BTN_MUSIC_ON_TEXTURE = "data/buttons/btn_music_on.png";
    /**
     * No modifiers are written here, but every field declared in an interface is implicitly
     * public, static and final, so these behave like the constants above.
     */
    String BTN_MUSIC_OFF_TEXTURE = "data/buttons/btn_music_off.png";
    String BTN_SOUND_ON_TEXTURE = "data/buttons/btn_sound_on.png";
    String BTN_SOUND_OFF_TEXTURE = "data/buttons/btn_sound_off.png";
    String BTN_SHARE_TEXTURE = "data/buttons/btn_share.png";
    String BTN_RATE_TEXTURE = "data/buttons/btn_rate.png";
    String BTN_LEADERBOARD_TEXTURE = "data/buttons/btn_leaderboard.png";


}
