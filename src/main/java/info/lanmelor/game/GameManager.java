/*
 * Holds the game's process-wide state and tuning in static fields: the current screen status, the
 * player's progress (experience, level, gold, games won), arrays of player, match, exchange and
 * card info set from outside, and many flags and size values. FixResolution must run with the
 * frame rectangle and display metrics before any scaled size, drawing padding or SpriteManager
 * distance and speed is used. It scales reference values tuned for a 1440 px wide, 2560 px tall
 * screen. Win moves the status to winning or losing and, with the new update thread, stops the
 * game engine. The remaining helpers turn experience or counts into levels, scale life by level,
 * pick the energy recovery rate and draw random values.
 */
package info.lanmelor.game;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every member is static, so all callers share one copy of this state through the class name.
 */
public class GameManager
{
	public enum GameEvent 
	{
		GunFired,
		GrenadeExplosion,  
		FlameBurst,
		BombFalling,
		Fight,
		Surprise
	}
	
	public static enum GameType
	{
		GAME_NORMAL,
		GAME_FAKE,
		GAME_TRAINING
	}
	
	public static enum GameResult
	{
		GAME_WIN,
		GAME_LOSE,
		GAME_TIE
	}
	
	public static enum DataType
	{
		EXPERIENCE,
		GOLD,
		CAMPAIGN,
		CAMPAIGN_GAMES
	}
	
	/**
	 * Pairs a DataType with one integer amount.
	 */
	public static class Data
	{
		public DataType type_;
		public int value_;
		public Data(DataType type, int value)
		{
			type_ = type;
			value_ = value;
		}
	}
	
	public static class CardInfo
	{
		public int number;
		public int sprType;
	};
	
	public static class ExchListInfo
	{
		public int idCard;
		public int token;
		public int count;
		public int initial;
	};
	
	public static class PlayerInfo
	{
		public int exp; 
		public int gold; 
		public String player;
		public int pos;
	};

	public static class TVListInfo
	{
		public String player; 		 
		public String opponent; 
		public String dateMatch; 
		public int idMatch; 
		/**
		 * Unlike the other fields here, win has package access, so only code in info.lanmelor.game
		 * can read or set it.
		 */
		int win;
	};
	
	/**
	 * Starts as training until some caller assigns another GameType.
	 */
	public static GameType _gameType = GameType.GAME_TRAINING;
	
	
	static public final int MAX_LOGIN_RETRY = 2;
	static public final int MAX_FOE_RETRY = 2;
	static public final int MSEC_LOGIN_RETRY = 3000;
	static public final int MSEC_FOE_RETRY = 3000;
	
	/**
	 * Full game length, 180000 ms or three minutes, which getEnergyRecover treats as the whole
	 * game.
	 */
	static public final int MSEC_GAME = 180000;
	
	static public final int MSEC_GAME_SPRINT = 60000;
	
	static public final int MSEC_GAS_MASK_SPAN = 150000;
	
	/**
	 * Length of the closing window in which getEnergyRecover gives the fast rate. With a 180000 ms
	 * game this starts once the caller's elapsed value reaches 120000 ms.
	 */
	static public final int MSEC_GAME_DOUBLE_ENERGY = 60000;
	static public final int MSEC_SYNCHRO = 2000;
	static public final int MSEC_SYNCHRO_2 = 1000;
	static public final int MSEC_SYNCHRO_SPAWN = 8000;
	static public final int MSEC_WIN_SPLASH = 4000;
	/**
	 * Two minutes, 2 * 60 * 1000 = 120000 ms.
	 */
	static public final int MSEC_CHECK_ONLINE_PLAYERS = 2 * 60 * 1000;
	
	
	static protected int _onlinePlayers;
	/**
	 * Time stamps in milliseconds, stored and read only through their setters and getters.
	 */
	static protected int _msecLastRetry;
	static protected int _msecWinSplash;
	
	static protected String _googleUserName;
	static protected String _UserName;
	static protected int _Level;
	static protected int _Exp;
	static protected int _Gold;
	static protected int _Game;
	 
	static protected boolean _stopArtillery = false;
	
	static private int _prevGold;
	
	static protected int _winnedGames = 0;
	

	/**
	 * Refers to STATUS_HOME, which is declared further down. This is legal because it is a
	 * compile-time constant reached through the class name, so the field starts at 1.
	 */
	static protected int _lastStatusHome = GameManager.STATUS_HOME;
	static protected int _lastStatusTab = 1;
	
	//these defines are used to draw gui
	private static int widthButton;
	private static int heightButton;

	public static int getOnlinePlayers() {
		return _onlinePlayers;
	}
	
	public static void setOnlinePlayers(int onlinePlayers) {
		_onlinePlayers = onlinePlayers;
	}

	public static int getWidthButton() {
		return widthButton;
	}

	public static void setWidthButton(int widthButton) {
		GameManager.widthButton = widthButton;
	}

	public static int getHeightButton() {
		return heightButton;
	}

	public static void setHeightButton(int heightButton) {
		GameManager.heightButton = heightButton;
	}

	public static int get_prevGold() {
		return _prevGold;
	}

	public static void set_prevGold(int _prevGold) {
		GameManager._prevGold = _prevGold;
	}
	
	/**
	 * The four info arrays below are stored as passed, and getters hand back the same reference.
	 * They stay null until a setter runs.
	 */
	static protected PlayerInfo[] _infoPlayers;
	public static PlayerInfo[] getInfoPlayers() {
		return _infoPlayers;
	}

	public static void setInfoPlayers(PlayerInfo[] infoPlayers) {
		GameManager._infoPlayers = infoPlayers;
	}
	
	static protected TVListInfo[] _infoTVList;
	public static TVListInfo[] getInfoTVList() {
		return _infoTVList;
	}
	
	public static void setInfoTVList(TVListInfo[] infoTVList) {
		GameManager._infoTVList = infoTVList;
	}

	static protected ExchListInfo[] _infoExchange;
	public static ExchListInfo[] getInfoExchList() {
		return _infoExchange;
	}

	public static void setInfoExchList(ExchListInfo[] infoExchange) {
		GameManager._infoExchange = infoExchange;
	}

	static protected CardInfo[] _infoCards;
	public static CardInfo[] getInfoCards() {
		return _infoCards;
	}

	public static void setInfoCards(CardInfo[] infoCards) {
		GameManager._infoCards = infoCards;
	}

	public static int getLastHomeStatus() {
		return _lastStatusHome;
	}

	public static void setLastHomeStatus(int statusHome) {
		GameManager._lastStatusHome = statusHome;
	}
	
	public static int getLastTabStatus() {
		return _lastStatusTab;
	}

	public static void setLastTabStatus(int statusTab) {
		GameManager._lastStatusTab = statusTab;
	}
	
	public static int getWinnedGames() {
		return _winnedGames;
	}

	public static void setWinnedGames(int winnedGames) {
		GameManager._winnedGames = winnedGames;
	}

	
	/**
	 * The artillery flag stays true from stopArtillery until startArtillery is called, and
	 * getArtilleyStop reports it.
	 */
	public static void startArtillery() {_stopArtillery = false;}
	public static void stopArtillery() {_stopArtillery = true;}
	public static boolean getArtilleyStop() {return _stopArtillery;}
	
	/**
	 * Holds one of the STATUS_* codes below. It starts at STATUS_SPLASH (0), and code anywhere can
	 * assign it directly, as Win does.
	 */
	static public int status = GameManager.STATUS_SPLASH;
	
	/**
	 * Winning sets STATUS_WINNING and adds one to the win counter. Losing only sets STATUS_LOSING.
	 */
	public static void Win(boolean won)
	{
		if (won)
		{
			GameManager.status = GameManager.STATUS_WINNING; 
			setWinnedGames(getWinnedGames() + 1);
		}
		else
		{
			status = STATUS_LOSING;
		}
		// NEW_UPDATE_THREAD starts true, so by default MainActivity.gameEngine must already be set
		// here. Otherwise stopGame throws a NullPointerException.
		if (NEW_UPDATE_THREAD)
		{
			MainActivity.gameEngine.stopGame();
		}
	}
	
	static public final boolean CORRECT_SAMSUNG_A4_NOTCH_ISSUE = true; 

	/**
	 * The *_HIGHT constants are the reference values. FixResolution multiplies them by the width
	 * factor to fill the non-final fields of the same name.
	 */
	static public final int SPRITE_SIZE_HIGHT = 150;
	/**
	 * Example with a 1080 px wide display: factor 0.75, so 150 * 0.75 = 112.5 rounds to 113, and
	 * both shadow offsets become 28 and -28.
	 */
	static public int SPRITE_SIZE = 150;
	static public int SPRITE_SHADOW_X = 32;
	static public int SPRITE_SHADOW_Y = 32;
	static public final int SPRITE_SIZE_GAUGE_HIGHT = 192;
	static public final int SPRITE_SIZE_GAUGE_LOW = 96;
	/**
	 * FixResolution first chooses HIGHT or LOW by frame width, then overwrites this with the
	 * scaled HIGHT value, so the scaled value is what remains.
	 */
	static public int SPRITE_SIZE_GAUGE = 192;
	
	static public final int SPRITE_SIZE_PLATE_HIGHT = 256;
	static public int SPRITE_SIZE_PLATE = 256; 
	
	/**
	 * These meter sizes are scaled in place from their own current values. Each FixResolution call
	 * multiplies them by the factor again.
	 */
	static public int SPRITE_SIZE_LIFE_METER_WIDTH = 112;
	static public int SPRITE_SIZE_LIFE_METER_HEIGHT = 37;
	
	static public int SPRITE_SIZE_LEVEL_METER_WIDTH = 120;
	static public int SPRITE_SIZE_LEVEL_METER_HEIGHT = 45;
	
	static public int FIRE_DIST_MULT = 6;
	static public int FLAME_THROWER_MULT = 3;
	static public int MELEE_DIST_MULT = 1;
	static public float SNIPPER_DIST_MULT = 0.8f;

	static public int HOME_EQUIPMENT_ROW_COUNT = 5;
	static public int HOME_EQUIPMENT_COL_COUNT = 3;
	
	static public int HOME_ROW_COUNT = 4;
	static public int HOME_COL_COUNT = 4;
	
	// vertical cells
	static public int HOME_CAMPAIGN_ROW_COUNT = 8;
	// horizontal cell
	static public int HOME_CAMPAIGN_COL_COUNT = 4;
	
	
	static public int PLACE_HOLDER_WIDTH_HIGHT = 150;
	static public int PLACE_HOLDER_HEIGHT_HIGHT = 150;
	static public int PLACE_HOLDER_WIDTH_HIGHT_DP = 55;
	static public int PLACE_HOLDER_HEIGHT_HIGHT_DP = 55;

	
	// used for display height and width for de plate
	static public int PLACE_HOLDER_WIDTH = 0;
	static public int PLACE_HOLDER_HEIGHT = 0;
	
	static public int PLACE_HOLDER_PADDING_HIGHT = 350;
	static public int PLACE_HOLDER_PADDING_LOW = 150;
	/**
	 * FixResolution assigns this three times. The last value spreads the frame height left over
	 * after five place holders.
	 */
	static public int PLACE_HOLDER_PADDING = 0;
	static public int PLACE_HOLDER_PADDING_HOR_HIGHT = 150;
	static public int PLACE_HOLDER_PADDING_HOR_LOW = 50;
	
	static public int PLACE_HOLDER_PADDING_HOR = 0;
	
	static public int PLACE_HOLDER_PADDING_EQUIPMENT_HIGHT = 150;
	static public int PLACE_HOLDER_PADDING_EQUIPMENT = 0;
	
	static public float PLACE_HOLDER_HOME_MULT_HOR = 1.0f;
	static public float PLACE_HOLDER_HOME_MULT_VER = 1.0f;
	
	static public float PLACE_HOLDER_EQUIPMENT_MULT_HOR = 1.2f;
	static public float PLACE_HOLDER_EQUIPMENT_MULT_VER = 1.2f;
	

	
	static public float TEXT_MULT_EXP = 1.5f;
	static public int TEXT_SIZE_HIGHT = 40;
	/**
	 * Zero until FixResolution; for example, 40 * 0.75 = 30 on a 1080 px wide display.
	 */
	static public int TEXT_SIZE = 0;
	static public int LINE_SEPARATION_HIGHT = 50;
	static public int LINE_SEPARATION = 0;

	
	static public int Y_OFFSET_EVIL_HIGHT = 20;
	/**
	 * Set from Y_OFFSET_EVIL_HIGHT: 20 * 0.75 = 15 on a 1080 px wide display.
	 */
	static public int Y_TOP_PLATE = 0;
	
	
	static public int TUTORIAL_FRAME_WIDTH_HIGHT = 300;
	static public int TUTORIAL_FRAME_HEIGHT_HIGHT = 300;
	static public int TUTORIAL_TEXT_WIDTH_HIGHT = 280;
	static public int TUTORIAL_TEXT_HEIGHT_HIGHT = 280;
	static public int TUTORIAL_FRAME_WIDTH = 0;
	static public int TUTORIAL_FRAME_HEIGHT = 0;
	static public int TUTORIAL_TEXT_WIDTH = 0;
	static public int TUTORIAL_TEXT_HEIGHT = 0;
	
	// DP mode for TUTORIAL
	static public int TUTORIAL_FRAME_WIDTH_DP = 190;
	static public int TUTORIAL_FRAME_HEIGHT_DP = 160;
	
	static public int TUTORIAL_TEXT_SIZE_SP = 24;
	static public int TUTORIAL_TEXT_SIZE = 24;
	
	static public int TUTORIAL_TIMING_DEFAULT = 10000;
	static public boolean TUTORIAL_TIMING_ENABLE = true;
	
	static public boolean TUTORIAL_ADD_SURPRISE_BUTTON = true;
	static public boolean TUTORIAL_NEW_SURPRISE_BUTTON = true;
	
	static public int TUTORIAL_MAX_SURPRISE_BUTTON = 6;
	
	/**
	 * Changed only through setFabSizeNormal among the shown methods.
	 */
	static public float FAB_SIZE_NORMAL = 240;
	
	static public boolean DROP_GOLD_CHEST = true;
	static public boolean OPEN_GOLD_CHEST = true;
	static public boolean AUTO_OPEN_GOLD_CHEST = false;
	//if true, enemy deploy only gold chest
	static public boolean DEPLOY_ONLY_GOLD_CHEST = false;
	
	
	static public boolean NEW_UPDATE_THREAD = true;
	static public int NEW_UPDATE_SLEEP_TIME_MULT = 1;
	
	static public boolean NEW_UPDATE_THREAD_LITE = false;
	static public boolean NEW_COMM_THREAD = true;
	static public boolean DISPLAY_ENEMY_GAUGE = false;
	
	static public boolean MAIN_ACTIVITY_DO_AUTOPLACEMENT_ENGINE = true; 
	static public boolean MAIN_ACTIVITY_ENABLE_ENEMY_DROP = true;
	
	
	static public int COFFER_DROP_PROP_10 = 1;
	static public int CLOUD_DROP_PROP_10 = 3;
	
	static public int COFFER_DEFAULT_GOLD_COINS = 100;
	static public int COFFER_DEFAULT_GOLD_COINS_GROW_RATE = 10;
	static public int COFFER_DEFAULT_GOLD_COINS_GROW_SPEED = 3;

	//used to store actual width of drop zone for character to be positioned
	public static int FRAME_WIDTH_DROP_ZONE  = 8;
	public static int FRAME_WIDTH_DROP_ZONE_HIGH  = 8;
	/**
	 * Zero until adjustFabSizeNormal copies the frame width.
	 */
	public static float FRAME_RECT_WIDTH;
	
	static public int TRENCH_SIZE = 3;
	static public int TRENCH_NUMBER = 3;
	public static int TRENCH_NUMBER_MAX_ITERATIONS = 10;
	static public int TRENCH_ADJUST_BY_LEVEL = 1;
	
	static public int MSEC_CHECK_ONLINE_PLAYERS_START = 0;
	
	static public int CELL_SIZE = 300;
	
	static public boolean DRAW_INFO_TEXT = false;
	
	static public boolean DRAW_INFO_TEXT_TIMING = false;
	static public boolean DRAW_INFO_GRID = false;
	static public boolean DRAW_INFO_TRENCH = false;
	static public final boolean SHOW_TEST_HALL_OF_FAME = true;
	static public boolean DRAW_ADDITIONAL_BUTTON_SEP = true;
	
	static public boolean DRAW_HOME_ONLINE_BUTTON_RIGHT = true;
	
	//used for home online button
	static public boolean DRAW_HOME_ONLINE_BUTTON_RIGHT_BELOW = false;
	
	
	// IA can be enabled/disabled by this parameter, used for testing
	public static boolean ENEMY_IA_ON = true;
	
	/**
	 * Distinct codes 0 to 18 for the status field. isGameStatusHome groups some of them.
	 */
	static public final int STATUS_SPLASH = 0;
	static public final int STATUS_HOME = 1;
	static public final int STATUS_LOGGING = 2;
	static public final int STATUS_LOGGING_WAIT = 3;
	static public final int STATUS_STARTING_PLAYING = 4;
	static public final int STATUS_WAIT_FOE = 5;
	static public final int STATUS_PLAYING = 6;
	static public final int STATUS_WIN = 7;
	static public final int STATUS_WINNING = 8;
	static public final int STATUS_LOSING = 9;
	static public final int STATUS_WAIT_FOE_RETRY = 10;
	static public final int STATUS_HOME_EQUIPMENT = 11;
	static public final int STATUS_HOME_TUTORIAL = 12;
	static public final int STATUS_HOME_CAMPAIGN = 13;
	
	static public final int STATUS_DRAWING = 14;
	
	static public final int STATUS_WIN_FEEDBACK = 15;
	static public final int STATUS_HOME_HALLOFFAME = 16;
	static public final int STATUS_HOME_CARDEXCHANGE = 17;
	static public final int STATUS_HOME_TALENT = 18;
	
	
	static public boolean ENEMY_IA_DO_BOTH_GOOD_AND_EVIL = true;
	static public boolean TEST_BEHAVIOR_TREE = false;
	static public boolean TEST_BEHAVIOR_TREE_FLAME = false;
	
	static public int OffsetInc = 0;
	
	static public boolean bTestNewDrag = true;
	static public int dragAlpha = 180;
	
	public static final boolean PREMIUM_EXP_ENABLE_EQUIPMENT = true;
	
	/**
	 * Zero until FixResolution copies dm.scaledDensity.
	 */
	public static float SCALED_DENSITY = 0;

	
	/**
	 * The steps run in order: cell size and the width branch, scaling by the width factor, dp
	 * conversions, distances and speeds from the frame height, frame sub-steps, then the FAB
	 * width. Each call rewrites shared static fields, and some are scaled from their own current
	 * values.
	 */
	public static void FixResolution( Rect frameRect, DisplayMetrics dm )
	{
		// Half the frame width: 1080 gives 540, and 1081 gives 540.5, which rounds to 541.
		GameManager.CELL_SIZE = (int) (Math.round( 1.0 * frameRect.width() * 0.5 ));
		
		// Widths up to and including 1080 take the LOW values.
		if ( frameRect.width() > 1080 )
		{
			PLACE_HOLDER_PADDING = PLACE_HOLDER_PADDING_HIGHT;
			PLACE_HOLDER_PADDING_HOR = PLACE_HOLDER_PADDING_HOR_HIGHT;
			
			SPRITE_SIZE_GAUGE = SPRITE_SIZE_GAUGE_HIGHT; 
		}
		else
		{
			PLACE_HOLDER_PADDING = PLACE_HOLDER_PADDING_LOW;
			PLACE_HOLDER_PADDING_HOR = PLACE_HOLDER_PADDING_HOR_LOW;
			SPRITE_SIZE_GAUGE = SPRITE_SIZE_GAUGE_LOW;
		}
		
		// scale factor relative to a 1440 px wide screen
		float factor = (dm.widthPixels * 1.0f)/1440.0f;
		
		// The shadow offsets below are derived from this result, so they must follow it.
		GameManager.SPRITE_SIZE = Math.round( ( float ) GameManager.SPRITE_SIZE_HIGHT * factor );
		// shadow is always 1/4 of sprite size
		GameManager.SPRITE_SHADOW_X = (int) (GameManager.SPRITE_SIZE * 0.25);
		GameManager.SPRITE_SHADOW_Y = (int) (GameManager.SPRITE_SIZE * 0.25 * -1.0);
		
		GameManager.SPRITE_SIZE_LIFE_METER_WIDTH = Math.round( ( float ) GameManager.SPRITE_SIZE_LIFE_METER_WIDTH * factor );
		GameManager.SPRITE_SIZE_LIFE_METER_HEIGHT = Math.round( ( float ) GameManager.SPRITE_SIZE_LIFE_METER_HEIGHT * factor );
		
		GameManager.SPRITE_SIZE_LEVEL_METER_WIDTH = Math.round( ( float ) GameManager.SPRITE_SIZE_LEVEL_METER_WIDTH * factor );
		GameManager.SPRITE_SIZE_LEVEL_METER_HEIGHT = Math.round( ( float ) GameManager.SPRITE_SIZE_LEVEL_METER_HEIGHT * factor );
		
		GameManager.SPRITE_SIZE_PLATE = Math.round( ( float ) GameManager.SPRITE_SIZE_PLATE_HIGHT * factor );
		GameManager.SPRITE_SIZE_GAUGE = Math.round( ( float ) GameManager.SPRITE_SIZE_GAUGE_HIGHT * factor );
		
		// These scaled values are replaced on the next two lines by the dp conversion. The dp
		// result is what remains.
		GameManager.PLACE_HOLDER_WIDTH = Math.round( ( float ) GameManager.PLACE_HOLDER_WIDTH_HIGHT * factor );
		GameManager.PLACE_HOLDER_HEIGHT = Math.round( ( float ) GameManager.PLACE_HOLDER_HEIGHT_HIGHT * factor );
		
		GameManager.PLACE_HOLDER_WIDTH = MainActivity.convertDpToPixel( PLACE_HOLDER_WIDTH_HIGHT_DP );
		GameManager.PLACE_HOLDER_HEIGHT = MainActivity.convertDpToPixel( PLACE_HOLDER_HEIGHT_HIGHT_DP );
		
		// This is replaced shortly after by (frame height - 5 * PLACE_HOLDER_HEIGHT) / 5.14. For
		// example, height 2000 with a 150 px holder gives 1250 / 5.14, which rounds to 243.
		GameManager.PLACE_HOLDER_PADDING = Math.round( ( float ) GameManager.PLACE_HOLDER_PADDING_HIGHT * factor );
		
		int AVAILABLE_PIX = 2560 - HOME_EQUIPMENT_ROW_COUNT * PLACE_HOLDER_HEIGHT_HIGHT - ( HOME_EQUIPMENT_ROW_COUNT - 1 ) * PLACE_HOLDER_PADDING_HIGHT;
		
		// spread the height left over by five place holders
		PLACE_HOLDER_PADDING = Math.round( ( frameRect.height() - PLACE_HOLDER_HEIGHT * 5 ) / 5.14f );
		
		GameManager.PLACE_HOLDER_PADDING_HOR = Math.round( ( float ) GameManager.PLACE_HOLDER_PADDING_HOR_HIGHT * factor );
		GameManager.PLACE_HOLDER_PADDING_EQUIPMENT = Math.round( ( float ) GameManager.PLACE_HOLDER_PADDING_EQUIPMENT_HIGHT * factor );
		
		GameManager.LINE_SEPARATION = Math.round( ( float ) GameManager.LINE_SEPARATION_HIGHT * factor );
		GameManager.TEXT_SIZE = Math.round( ( float ) GameManager.TEXT_SIZE_HIGHT * factor );
		
		GameManager.Y_TOP_PLATE = Math.round( ( float ) GameManager.Y_OFFSET_EVIL_HIGHT * factor );
	
		
		GameManager.TUTORIAL_FRAME_WIDTH = Math.round( ( float ) GameManager.TUTORIAL_FRAME_WIDTH_HIGHT * factor );
		GameManager.TUTORIAL_FRAME_HEIGHT = Math.round( ( float ) GameManager.TUTORIAL_FRAME_HEIGHT_HIGHT * factor );
		// As with the place holders, the dp conversion here overwrites the width-scaled frame size
		// just computed.
		TUTORIAL_FRAME_WIDTH = MainActivity.convertDpToPixel( TUTORIAL_FRAME_WIDTH_DP );
		TUTORIAL_FRAME_HEIGHT = MainActivity.convertDpToPixel( TUTORIAL_FRAME_HEIGHT_DP );
		
		
		//needed to convert SP to PX
		SCALED_DENSITY = dm.scaledDensity;
		
		
		// 8 * 0.75 = 6 on a 1080 px wide display.
		FRAME_WIDTH_DROP_ZONE = Math.round( (float) FRAME_WIDTH_DROP_ZONE_HIGH * factor );

		
		// These use the frame height, not the width factor, so distances and speeds follow the
		// vertical size of the play area.
		adjustFireDist( frameRect );
		adjustSpeed( frameRect );
		
		adjustFrameRate(); 
		
		adjustFabSizeNormal( frameRect );
	}
	
	/**
	 * DIST_MULT is frame height / 2560. With height 1920 (0.75), fire distance is round(150 * 0.75
	 * * 6) = 675, flame thrower 337.5 becomes 338, melee 112.5 becomes 113, and sniper distance is
	 * round(1920 * 0.8) = 1536.
	 */
	private static void adjustFireDist( Rect frameRect )
	{
		int DIST_DEV = 2560;
		// local multipliers, independent of the public tuning fields
		int FIRE_DIST_MULT = 6;
		int FLAME_THROWER_MULT = 3;
		int MELEE_DIST_MULT = 1;
		float SNIPPER_DIST_MULT = 0.8f;

		float DIST_MULT = ( 1.0f * (float) frameRect.height() ) / DIST_DEV;
		SpriteManager.FIRE_DIST = Math.round( ( SPRITE_SIZE_HIGHT ) * DIST_MULT * FIRE_DIST_MULT );
		SpriteManager.FLAME_THROWER_DIST = Math.round( ( SPRITE_SIZE_HIGHT ) * DIST_MULT * FLAME_THROWER_MULT );
		SpriteManager.MELEE_DIST = Math.round( ( SPRITE_SIZE_HIGHT ) * DIST_MULT * MELEE_DIST_MULT );
		SpriteManager.SNIPPER_DIST = Math.round( frameRect.height() * SNIPPER_DIST_MULT );
		
	}
	
	/**
	 * Speeds scale with frame height and with MainActivity.FRAME_MSEC relative to the 50 ms
	 * reference, so a longer frame moves sprites further per frame. With height 2560 and 50 ms
	 * frames: default 32, bullet 64, gas round(32 * 4 / 6) = 21, MKI 11, officer 16, flame 21,
	 * sturmtruppen round(33.68) = 34.
	 */
	private static void adjustSpeed( Rect frameRect )
	{
		// reference frame duration the base speeds are tuned for
		float default_frame_msec = 50;
		
		float SPRITE_SPEED_DEV = 4.0f;
		float GAS_SPEED_DEV = 6.0f;
		float BULLET_SPEED_MULT = 2.0f;
		float MKI_SPEED_DEV = 12.0f;
		float OFFICER_SPEED_DEV = 8.0f;
		float FLAME_SPEED_DEV = 6.0f;
		float STURMTRUPPEN_SPEED_DEV = 3.8f;
		
		int SPEED_BASE = 32;
		
		int DIST_DEV = 2560;


		float SPEED_MULT = ( 1.0f * (float) frameRect.height() ) / DIST_DEV;
		
		if (NEW_UPDATE_THREAD)
		{
			if (NEW_UPDATE_SLEEP_TIME_MULT <= 1)
			{
			}
		}
		
		// Example: a 25 ms frame gives a factor of 0.5, halving every speed below.
		float timing_factor = MainActivity.FRAME_MSEC / default_frame_msec;
		SpriteManager.SPRITE_DEFAULT_SPEED = Math.round( SPEED_BASE * SPEED_MULT * timing_factor );
		// Doubles the default speed without rounding again, so this keeps the product of an int
		// and a float.
		SpriteManager.BULLET_SPEED = SpriteManager.SPRITE_DEFAULT_SPEED * BULLET_SPEED_MULT;
		SpriteManager.GAS_SPEED = Math.round( SPEED_BASE * SPEED_MULT * timing_factor * SPRITE_SPEED_DEV / GAS_SPEED_DEV );
		SpriteManager.MKI_SPEED = Math.round( SPEED_BASE * SPEED_MULT * timing_factor * SPRITE_SPEED_DEV / MKI_SPEED_DEV );
		SpriteManager.OFFICER_SPEED = Math.round( SPEED_BASE * SPEED_MULT * timing_factor * SPRITE_SPEED_DEV / OFFICER_SPEED_DEV );
		SpriteManager.FLAME_SPEED = Math.round( SPEED_BASE * SPEED_MULT * timing_factor * SPRITE_SPEED_DEV / FLAME_SPEED_DEV );
		SpriteManager.STURMTRUPPEN_SPEED = Math.round( SPEED_BASE * SPEED_MULT * timing_factor * SPRITE_SPEED_DEV / STURMTRUPPEN_SPEED_DEV );
	}

	/**
	 * Doubles FRAME_SUB1X and quadruples FRAME_SUBMAX in place. Another call while the flags hold
	 * multiplies them again.
	 */
	private static void adjustFrameRate()
	{
		if (NEW_UPDATE_THREAD)
		{
			if (NEW_UPDATE_SLEEP_TIME_MULT <= 1)
			{
				SpriteManager.FRAME_SUB1X = SpriteManager.FRAME_SUB1X * 2;
				SpriteManager.FRAME_SUBMAX = SpriteManager.FRAME_SUBMAX * 4;
			}
		}
	}

	private static void adjustFabSizeNormal( Rect frameRect )
	{
		// used to scale the FAB dimension
		FRAME_RECT_WIDTH = frameRect.width();
	}
	
	/**
	 * Checks whether six icons of the given size fit in the frame width and returns a shrink
	 * factor. With width 1080: size 180 needs 1080, not more, so 1.0; size 240 gives ratio 0.75,
	 * so 0.75; size 300 gives ratio 0.6, so 0.5. Before FixResolution the width is 0, so any
	 * positive size returns 0.5.
	 */
	public static float setAdjustFabSizeNormal(int size)
	{
		float ADJUST_FAB_SIZE_NORMAL = 1.0f;
		
		// check if icon actual size is bigger than real widht
		if ( ( size * 6 ) > FRAME_RECT_WIDTH )
		{
			//ratio of extra space. 1 means no extra space
			float ratio_free_space = FRAME_RECT_WIDTH * 1.0f / ( size * 6 );
			
			if ( ratio_free_space < 0.75f )
			{
				ADJUST_FAB_SIZE_NORMAL = 0.5f;
			}
			else if ( ratio_free_space < 1.0f )
			{
				ADJUST_FAB_SIZE_NORMAL = 0.75f;
			}
			else
				ADJUST_FAB_SIZE_NORMAL = 1.0f;
		}
			
		return ADJUST_FAB_SIZE_NORMAL;
	}
	
	public static void setFabSizeNormal(int size)
	{
		FAB_SIZE_NORMAL = size;
	}

	public static void setGame(int game)
	{
		_Game = game;
	}
	
	public static int getGame() 
	{
		return _Game;
	}
	
	public static void setMsecLastRey(int msec)
	{
		_msecLastRetry = msec;
	}
	
	public static int getMsecLastRey() 
	{
		return _msecLastRetry;
	}
	
	public static void setMsecWinSplash(int msec)
	{
		_msecWinSplash = msec;
	}
	
	public static int getMsecWinSplash() 
	{
		return _msecWinSplash;
	}
	
	/**
	 * Returns true only when more than delay ms have passed since msecWin. For example, 5000 -
	 * 1000 = 4000 with delay 4000 is false. A negative difference falls back to msecCurrent alone
	 * as the elapsed time.
	 */
	public static boolean checkMsecWinSplash(int msecCurrent, int msecWin, int delay)
	{
		boolean ret = false;
		int elapsed = msecCurrent - msecWin;
		if (elapsed < 0) elapsed = msecCurrent;
		
		if (elapsed > delay) ret = true;
		
		return ret;
	}
	
	/**
	 * Setting experience also recomputes the level, so the two stay in step. setLevel alone does
	 * not touch experience.
	 */
	public static void setExp(int exp)
	{
		_Exp = exp;
		setLevel(getLevelByExp(_Exp));
	}
	
	public static int getExp() {
		return _Exp;
	}
	
	public static void setGold(int gold) {
		_Gold = gold;
	}
	
	public static int getGold() {
		return _Gold;
	}
	
	/**
	 * Adds to the total and returns the new value. A negative argument subtracts, and no bound is
	 * applied.
	 */
	public static int incGold(int gold) {
		_Gold+=gold;
		return _Gold;
	}

	public static void setLevel(int level)
	{
		_Level = level;
	}
	
	public static int getLevel() {
		return _Level;
	}
	
	public static void setUsername(String name) {
		_UserName = name;
	}
	
	public static String getUserName() {
		return _UserName;
	}
	
	public static void setGoogleUsername(String name) {
		_googleUserName = name;
	}
	
	public static String getGoogleUserName() 
	{
		return _googleUserName;
	}
	
	/**
	 * Both tables double at each step. Their nine entries allow levels 1 to 10.
	 */
	public static final int[] expTable = { 1000, 2000, 4000, 8000, 16000, 32000, 64000, 128000, 256000};
	public static final int[] levelTable = { 100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600};
	
	// first level whose threshold has not been reached
	public static int getLevelByExp(int exp)
	{
		int level;
		// The loop counts the thresholds reached and adds one. Exp 0 or 999 gives 1, 1000 gives 2,
		// 2500 gives 3, and 256000 or more stops at 10.
		for (level = 1; level <= expTable.length && exp >= expTable[level - 1]; level++) {}
		return level;
	}
	
	public static int getLevelByCount(int count)
	{
		int level;
		// Same count over levelTable: 150 gives 2, 400 gives 4, and 25600 or more gives 10.
		for (level = 1; level <= levelTable.length && count >= levelTable[level - 1]; level++) {}
		return level;
	}
	
	public static int getCountByStartCountTotal(int level, int startCount)
	{
		// Integer division of 10 by startCount, then of level by that. startCount 2 gives 5, so
		// level 7 gives 1. startCount must be 1 to 10, or a division by zero throws
		// ArithmeticException.
		int count = (levelTable.length + 1) / startCount;
		int result = level / count;
		return result;
	}
	
	public static int getLifeByLevel(int life, int level)
	{
		// Adds 20% per level above 1, truncated: life 100 at level 3 gives 140, and at level 5
		// gives 180. Level 0 gives 80% of life.
		return (int) (life * (1.0 + (level - 1) * 0.2f));
	}
	
	public static int getLifeIncrementByLevel(int life, int level)
	{
		// Uses the same formula as getLifeByLevel, so both return the same value for the same
		// arguments.
		return (int) (life * (1.0 + (level - 1) * 0.2f));
	}
	
	public static int getEvilDirectional()
	{
		return 1;
	}
	
	public static final int LOW_EXP = 1000;
	public static final float LOW_EXP_EXP_MULT = 10;
	public static final int LOW_EXP_EASY_GAMING = 2000;
	public static final float LOW_EXP_ENERGY_RECOVER = 0.5f;
	
	// Win/Lose/Draw
	public static final int EXP_WIN = 50;
	public static final int EXP_DRAW = 20;
	public static final int EXP_LOSE = 10;
	public static final int PREMIUM_EXP = 1400;
	
	public static final int GOLD_WIN = 20;
	public static final int GOLD_DRAW = 10;
	public static final int GOLD_LOSE = 10;

	
	public static final int FRAME_TO_WIN = 160;
	
	public static final int MULTIPLY_MINENW25_EXPLOSION = 2;
	public static final int MULTIPLY_MINENW76_EXPLOSION = 1;
	
	public static final float MULTIPLY_OFFICER_SIZE = 1.1f;

	
	public static final int ENERGY_RECOVER = 10;
	public static final int ENERGY_RECOVER_2 = 5;
	
	public static final int DEFAULT_ENERGY_SPENT = 50;
	
	public static final int OFFICER_ENERGY_SPENT = 30;
	public static final int KNIFE_TROOPER_ENERGY_SPENT = 30;
	public static final int RANGED_TROOPER_ENERGY_SPENT = 30;
	public static final int FLAME_ENERGY_SPENT = 40;
	public static final int GAS_ENERGY_SPENT = 10;
	
	public static final int FRAMES_TO_AVOID_OBSTACLES  = 20; 
	
	public static final int CARDS_PER_REWARD_DIALOG = 3;
	
	public static boolean SHOW_TEST_REWARD_DIALOG =  true;
	
	public static final boolean HIDE_FAB_PLUS_MINUS_BUTTON = true;
	
	public static boolean DEBUG_IN_APP_BILLING = false;
	
	//frequency the reward dialog is shown
	public static int REWARD_DIALOG_HOURS = 4;


	public static int REWARD_DAILY_GOLD_MULT = 4;
	
	public static final int BUTTONS_IN_TOOLBAR = 7;
	
	public static boolean SHOW_TEST_PAGE_ADAPTER = false;
	public static boolean SHOW_DISABLE_SWICHT_TABS = false;
	
	public static int PX_BUTTON_PADDING = 17;
	
	private static final int ENERGY_RECOVER_SLOW = 5;
	
	private static final int ENERGY_RECOVER_FAST = 10;
	
	public static final int CARD_WIN_MIN = 5;
	public static final int CARD_WIN_MAX = 20;
	
	public static final boolean SHOW_ACCOUNT_DIALOG = false;
	public static final boolean SHOW_PLAY_ONLINE_DIALOG = true;
	
	/**
	 * Returns the fast rate 10 once MSEC_GAME minus the argument is at most 60000, otherwise the
	 * slow rate 5. For example, 130000 leaves 50000 and gives 10, while 100000 leaves 80000 and
	 * gives 5.
	 */
	public static int getEnergyRecover(int msDiffHalfGame)
	{
		//time for full game
		int full = MSEC_GAME; 
		int recover = ENERGY_RECOVER_SLOW;
		//last minute of the game recovers faster
		if ((full - msDiffHalfGame) <= MSEC_GAME_DOUBLE_ENERGY) 
			{
				recover = ENERGY_RECOVER_FAST;
			} 
		return recover;
	}
	
	static public final boolean TEST_EVIL_FOKER = false;
	static public final boolean TEST_FLAME = false;
	static public final boolean TEST_TREE_SHADOW = true;
	static public final boolean TEST_TRENCH_SHADOW = true;
	
	public static final boolean SHOW_RANDOM_BUTTONS = false;

	public static final boolean USE_GOOGLE_ADS = true;
	public static final boolean DISABLE_DUMP_ENEMY = false;
	
	public static int THRESHOLD_FOR_PREMIUM = 20;
	public static int THRESHOLD_FOR_RECOMMEND = 20;
	
	public static final int INIT_TUTORIAL_LEVEL = 1;
	
	public static int getRandom(int min, int max)
	{
		// A new Random is made on each call. max must be at least min, or nextInt gets a bound of
		// zero or less and throws IllegalArgumentException.
		Random rand = new Random();
		// Both ends are included: getRandom(1, 100) returns 1 to 100.
		int myRand = rand.nextInt(max - min + 1) + min;
		return myRand;
	}
	
	// picks up to count distinct elements at random
	public static List<SpriteType> getRandomList(List<SpriteType> lstSprite, int count)
	{
		// Works on a copy, so the caller's list is left unchanged. Removing each pick means no
		// position is chosen twice, though equal elements at different positions can both appear.
		List<SpriteType> lstTemp = new ArrayList<>(lstSprite);
		List<SpriteType> lstResult = new ArrayList<>();
		// A count larger than the list returns all elements in random order. A count of zero or
		// less returns an empty list.
		for (int i = 0; i < count && lstTemp.size() > 0; i++)
		{
			int sel = getRandom(0, lstTemp.size() - 1);
			lstResult.add(lstTemp.get(sel));
			lstTemp.remove(sel);
		}
		return lstResult;
	}

	public static boolean checkOdds20()
	{
        int rnd = getRandom(1,100);
        // 20 of the 100 possible values pass, a 20% chance.
        return rnd <= 20;
	}

	public static final boolean ENEMY_AUTO_DROP = true;
	
	/**
	 * Only STATUS_HOME, STATUS_HOME_EQUIPMENT and STATUS_HOME_CAMPAIGN return true. The tutorial,
	 * hall of fame, card exchange and talent statuses return false.
	 */
	public static boolean isGameStatusHome(int status)
	{
		boolean bResult = false;
		switch (status)
		{
			case STATUS_HOME:
			case STATUS_HOME_EQUIPMENT:
			case STATUS_HOME_CAMPAIGN:
				bResult = true;
				break;
			default:
				break;
		}
		
		return bResult;
	}
}
