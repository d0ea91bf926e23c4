package info.lanmelor.customview1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import info.lanmelor.common.Point;
import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.dialog.TroopDialog;
import info.lanmelor.customview1.helper.EventHandler;
import info.lanmelor.customview1.helper.ImageMapHelper;
import info.lanmelor.customview1.helper.MainGameViewBackground;
import info.lanmelor.customview1.helper.MainGameViewBackground.InfoCell;
import info.lanmelor.customview1.helper.MainGameViewHelper;
import info.lanmelor.customview1.interfaces.IEnergy;
import info.lanmelor.customview1.interfaces.ITimer;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.BitmapManager;
import info.lanmelor.sprite.manager.CampaignManager;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The game's one view: it draws the screen of GameManager.status, keeps the game clock and the
 * energy of both sides, and receives the cards dropped from the toolbar.
 */
public class MainGameView extends View implements IEnergy, ITimer {

	public static SpriteManager __SpriteManager;
	/** The play field: the size of this view. */
	public static Point resolution = new Point(0, 0);
	/** The whole screen. */
	public static Point resolutionScreen = new Point(0, 0);
	private static int __titleBarHeight = 0;
	/**
	 * Static, so it stays set for the process, across recreated activities.
	 */
	private static boolean __resolutionFixed = false;

	public static int __limitEnergy = 100;
	public static Integer __currentEnergyEnemy = 0;
	private int __currentEnergy = 0;
	private int __msecLastRecover = 0;

	public Context __context;
	private String __msg = "";
	private String __userName = "";
	private int __tab = 1;
	private long __msecBase = SystemClock.uptimeMillis();

	private View __dragView;
	private boolean __dropMode = false;
	private boolean __dropAccepted = false;
	private Point __ptOffset = new Point(0, 0);
	private final Paint __paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private HashMap<SpriteType, Sprite> __hmCampaign;
	/** The server data the hall of fame, exchange and TV screens were last drawn from, by tab. */
	private final HashMap<Integer, Object> __hmTabToData = new HashMap<>();

	public MainGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		__context = context;
		setOnDragListener(new MyDragListener(context));
	}

	public static SpriteManager getSpriteManager() {
		return __SpriteManager;
	}

	public static int getTitleBarHeight() {
		return __titleBarHeight;
	}

	public static int getTitleBarHeightManufacturer() {
		return __titleBarHeight;
	}

	/**
	 * The whole screen in pixels; also kept in resolutionScreen.
	 */
	public static Point _getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		resolutionScreen = new Point(dm.widthPixels, dm.heightPixels);
		return new Point(resolutionScreen);
	}

	/**
	 * The play field; the screen until the view knows its size, so it is never empty.
	 */
	public static Rect getFrameRect() {
		// Falls back to the screen until onSizeChanged sets resolution. Sides are at least 1, so
		// nothing sized from this rect is empty.
		Point pt = resolution.x > 0 && resolution.y > 0 ? resolution : resolutionScreen;
		return new Rect(0, 0, Math.max(pt.x, 1), Math.max(pt.y, 1));
	}

	/** The player's drop zone: the lower half of the field. */
	public static Rect getDropRectSta() {
		Rect rect = getFrameRect();
		return new Rect(rect.left, rect.centerY(), rect.right, rect.bottom);
	}

	/** The enemy's drop zone: the upper half of the field. */
	public static Rect getEnemyDropRectSta() {
		Rect rect = getFrameRect();
		return new Rect(rect.left, rect.top, rect.right, rect.centerY());
	}

	/**
	 * Lets the card of the given type fall into its place in the card grid.
	 */
	public static void setupAnimation(SpriteType sprType, boolean ini) {
		Point pt = info.lanmelor.customview1.helper.MainGameViewHelper.getCardGridCoor(sprType);
		// A type without a grid place falls into column 0.
		int col = pt != null ? pt.x : 0;
		int x = info.lanmelor.customview1.helper.MainGameViewHelper.getXForCardFrame(col, GameManager.HOME_COL_COUNT, resolution);
		// The fall ends at half the field's height, at least 1.
		__SpriteManager.setAnimationVertical(x, Math.max(resolution.y / 2, 1), sprType, ini);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size, as while the view is hidden, keeps the old resolution.
		if (w <= 0 || h <= 0)
			return;
		int[] location = new int[2];
		getLocationOnScreen(location);
		// The view's top on screen is taken as the title bar height.
		__titleBarHeight = location[1];
		resolution = new Point(w, h);
		_getScreenResolution(__context);
		// FixResolution scales the shared frame counters again on each call: once a process
		if (!__resolutionFixed)
			GameManager.FixResolution(getFrameRect(), getResources().getDisplayMetrics());
		__resolutionFixed = true;
		if (__SpriteManager != null) {
			synchronized (__SpriteManager) {
				// The spatial grid is rebuilt for the new size under the same lock as drawing.
				SpriteManager.spatialManager.Setup(w, h, GameManager.CELL_SIZE, __context);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (__SpriteManager == null)
			return;
		synchronized (__SpriteManager) {
			try {
				__doDraw(canvas);
			} catch (Exception e) {
				// A failed frame is logged and skipped, so the next one still draws.
				Log.e("CMDO1914", "Exception drawing status " + GameManager.status, e);
			}
		}
	}

	/**
	 * Draws the screen of the current status.
	 */
	protected void __doDraw(Canvas canvas) {
		Rect frameRect = getFrameRect();
		switch (GameManager.status) {
			case GameManager.STATUS_PLAYING:
			case GameManager.STATUS_WINNING:
			case GameManager.STATUS_LOSING:
			case GameManager.STATUS_DRAWING:
				__drawPlaying(canvas, frameRect);
				break;
			case GameManager.STATUS_WAIT_FOE:
			case GameManager.STATUS_WAIT_FOE_RETRY:
				SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
				__SpriteManager.drawWaiting(canvas, GameManager.Y_TOP_PLATE);
				break;
			case GameManager.STATUS_HOME:
				// Tab 7 shares STATUS_HOME, so the tab decides what is drawn.
				if (__tab == 7)
					__drawTVRecordings(canvas, frameRect);
				else
					__drawHome(canvas, frameRect);
				break;
			case GameManager.STATUS_HOME_EQUIPMENT:
				__drawEquipment(canvas, frameRect);
				break;
			case GameManager.STATUS_HOME_TALENT:
				__drawTalent(canvas, frameRect);
				break;
			case GameManager.STATUS_HOME_CAMPAIGN:
				__drawCampaign(canvas, frameRect);
				break;
			case GameManager.STATUS_HOME_HALLOFFAME:
				__drawHallOfFame(canvas, frameRect);
				break;
			case GameManager.STATUS_HOME_CARDEXCHANGE:
				__drawCardExchange(canvas, frameRect);
				break;
			default:
				SpriteManager.spatialManager.DrawBackground(canvas, frameRect, false, __ptOffset);
				__SpriteManager.drawPlate(canvas, GameManager.Y_TOP_PLATE);
				__drawText(canvas, __msg, frameRect.centerX(), frameRect.bottom - GameManager.LINE_SEPARATION * 2);
				break;
		}
	}

	/** The battle: ground, troops, decoration and the drop zone while a card is dragged. */
	private void __drawPlaying(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, false, __ptOffset);
		__SpriteManager.drawScene(canvas);
		__SpriteManager.drawSceneDecoration(canvas);
		// the top HUDs: own energy, the time left, the foe's energy
		Rect[] aRect = new Rect[1];
		int y = GameManager.Y_TOP_PLATE;
		__SpriteManager.drawHud(canvas, y, SpriteManager.HudType.HUD_TOP_LEFT, aRect);
		__drawText(canvas, "" + getEnergy(), aRect[0].centerX(), aRect[0].centerY());
		__SpriteManager.drawHud(canvas, y, SpriteManager.HudType.HUD_TOP_CENTER, aRect);
		// Time left, never negative: 95,000 ms left shows "1:35".
		int sec = Math.max(0, GameManager.MSEC_GAME - getMsec()) / 1000;
		__drawText(canvas, String.format("%d:%02d", sec / 60, sec % 60), aRect[0].centerX(), aRect[0].centerY());
		__SpriteManager.drawHud(canvas, y, SpriteManager.HudType.HUD_TOP_RIGHT, aRect);
		// __currentEnergyEnemy holds the foe's spent energy, so this shows what it has left.
		__drawText(canvas, "" + (__limitEnergy - __currentEnergyEnemy), aRect[0].centerX(), aRect[0].centerY());
		if (__dropMode)
			__drawDropZone(canvas);
		// the splash of the end
		if (GameManager.status != GameManager.STATUS_PLAYING)
			__drawText(canvas, GameManager.status == GameManager.STATUS_WINNING ? "You Win"
					: GameManager.status == GameManager.STATUS_LOSING ? "You Lose" : "It's a Tie", frameRect.centerX(), frameRect.centerY());
	}

	/**
	 * Home (status 1): the top HUD and the player's plate, then the card pyramid as
	 * MainGameViewHelper places it (tier 4 on top), each owned card with its count, and the play
	 * buttons in the cells the pyramid leaves free, bottom-aligned with the cards so that each row
	 * of the image map shares one bottom. The hit areas go to the image map of tab 1.
	 */
	private void __drawHome(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		ImageMapHelper imHelper = new ImageMapHelper();
		int yTop = __drawTopHuds(canvas);
		Rect[] aRect = new Rect[1];
		int size = GameManager.SPRITE_SIZE;
		__SpriteManager.drawPlayButton(canvas, (int) ((resolution.x - GameManager.SPRITE_SIZE_PLATE) * 0.5) - GameManager.SPRITE_SIZE_PLATE * 3 / 2,
				yTop - GameManager.SPRITE_SIZE_PLATE + (GameManager.SPRITE_SIZE_PLATE - size) / 2, size, size, SpriteManager.PlayerButton.PLAYER_PREMIUM, aRect);
		imHelper.add(aRect[0], SpriteType.SPRITE_PARAM_PREMIUM);
		int rows = GameManager.HOME_ROW_COUNT;
		int cols = GameManager.HOME_COL_COUNT;
		for (int row = 0; row < rows; row++) {
			// Each row's top comes from MainGameViewHelper, within the space between yTop and the
			// card toolbar.
			int y = yTop + MainGameViewHelper.getYForCardFrame(row, rows, resolution, yTop + __getBarHeight(R.id.buttonBar));
			for (SpriteType sprType : SpriteType.values()) {
				Point pt = MainGameViewHelper.getCardGridCoor(sprType);
				// A card on grid row pt.y is drawn in screen row rows - pt.y, so grid row rows is
				// drawn on top.
				if (pt == null || rows - pt.y != row)
					continue;
				Rect rect = new Rect(MainGameViewHelper.getXForCardFrame(pt.x, cols, resolution), y, 0, y + GameManager.PLACE_HOLDER_HEIGHT);
				rect.right = rect.left + GameManager.PLACE_HOLDER_WIDTH;
				MainActivity.SprInfo sprInfo = MainActivity.__hmPrevEquipment.get(sprType);
				Sprite spr = ((MainActivity) __context).__hmSpriteLogin.get(sprType);
				// Drawn as owned only when the player's count and the login sprite both exist;
				// otherwise a disabled frame with no hit area.
				if (sprInfo != null && spr != null) {
					__SpriteManager.drawFrameCard(canvas, rect.left, rect.top, rect.width(), rect.height());
					__drawCardImage(canvas, spr, rect, rect.width() / 10);
					__drawText(canvas, String.valueOf(sprInfo.cardCount), rect.centerX(), rect.bottom + GameManager.LINE_SEPARATION);
					imHelper.add(rect, sprType);
				} else
					__SpriteManager.drawFrameCardDisabled(canvas, rect.left, rect.top, rect.width(), rect.height());
			}
			// free cells of the row: from the column after the row's last card
			for (int col = rows - row; col < cols; col++) {
				// With HOME_COL_COUNT equal to HOME_ROW_COUNT, row r has r free cells and its
				// buttons start at (r-1)r/2. With 4 rows, row 1 takes HOME_BUTTONS[0], row 2 [1]
				// and [2], row 3 [3] to [5]. Indices outside the table are skipped.
				int index = (row - 1) * row / 2 + col - (rows - row);
				if (index < 0 || index >= HOME_BUTTONS.length)
					continue;
				__SpriteManager.drawPlayButton(canvas, MainGameViewHelper.getXForCardFrame(col, cols, resolution),
						y + GameManager.PLACE_HOLDER_HEIGHT - size, size, size, HOME_BUTTONS[index], aRect);
				imHelper.add(aRect[0], HOME_BUTTON_SPRITES[index]);
			}
		}
		// the players online, right of the online button, which is drawn a plate wide from the left
		// of its hit rect (ImageMapHelper keeps that rect)
		Rect rectOnline = imHelper.rectPlayOnline;
		if (GameManager.DRAW_HOME_ONLINE_BUTTON_RIGHT)
			__drawText(canvas, "" + GameManager.getOnlinePlayers(), rectOnline.left + GameManager.SPRITE_SIZE_PLATE + GameManager.TEXT_SIZE,
					GameManager.DRAW_HOME_ONLINE_BUTTON_RIGHT_BELOW ? rectOnline.bottom + GameManager.LINE_SEPARATION : rectOnline.centerY());
		// Tab 1's map is replaced on every draw, so touches hit the layout last drawn.
		__hmTabToImageMap.put(1, imHelper);
		__SpriteManager.drawCardAnimation(canvas, GameManager.Y_TOP_PLATE);
	}

	/** The play buttons in the free cells of the card pyramid, row by row, and their sprites. */
	private static final SpriteManager.PlayerButton[] HOME_BUTTONS = {SpriteManager.PlayerButton.PLAYER_OFFLINE,
			SpriteManager.PlayerButton.PLAYER_ONLINE, SpriteManager.PlayerButton.WAITING_QUEUE,
			SpriteManager.PlayerButton.REWARD_DAILY, SpriteManager.PlayerButton.TV_RECORDINGS,
			SpriteManager.PlayerButton.CARD_EXCHANGE};
	/**
	 * Must keep HOME_BUTTONS' order: __touchHome picks the action by these sprites.
	 */
	private static final SpriteType[] HOME_BUTTON_SPRITES = {SpriteType.SPRITE_PLAY_OFFLINE, SpriteType.SPRITE_PLAY_ONLINE,
			SpriteType.SPRITE_RADAR, SpriteType.SPRITE_CHEST, SpriteType.SPRITE_PARAM_VIDEOTV_H3_V1,
			SpriteType.SPRITE_PARAM_EXCHANGE};
	/** The hit areas of each home tab, recorded while it is drawn. */
	private final HashMap<Integer, ImageMapHelper> __hmTabToImageMap = new HashMap<>();

	/**
	 * The top HUD below the menu: level, experience and gold as GameManager holds them, then the
	 * player's plate with the level and the name plate with the name. Returns the y below them.
	 */
	private int __drawTopHuds(Canvas canvas) {
		// Starts below the menu bar while it shows.
		int y = __getBarHeight(R.id.menuBar) + GameManager.Y_TOP_PLATE;
		Rect[] aRect = new Rect[1];
		SpriteManager.HudType[] aHud = {SpriteManager.HudType.HUD_TOP_LEFT, SpriteManager.HudType.HUD_TOP_CENTER, SpriteManager.HudType.HUD_TOP_RIGHT};
		String[] aText = {"Lv " + GameManager.getLevel(), String.valueOf(GameManager.getExp()), String.valueOf(GameManager.getGold())};
		for (int i = 0; i < aHud.length; i++) {
			__SpriteManager.drawHud(canvas, y, aHud[i], aRect);
			int h = aRect[0].height();
			if (i == 1)
				__SpriteManager.drawExpCoin(canvas, aRect[0].left + h / 4, aRect[0].top + h / 4, h / 2, h / 2);
			else if (i == 2)
				__SpriteManager.drawGoldCoin(canvas, aRect[0].left + h / 4, aRect[0].top + h / 4, h / 2, h / 2);
			__drawText(canvas, aText[i], aRect[0].centerX(), aRect[0].centerY() + GameManager.TEXT_SIZE / 2);
		}
		y = aRect[0].bottom + GameManager.Y_TOP_PLATE;
		__SpriteManager.drawPlate(canvas, y);
		__SpriteManager.drawPlateName(canvas, y);
		__drawText(canvas, String.valueOf(GameManager.getLevel()), resolution.x / 2, y + GameManager.SPRITE_SIZE_PLATE / 2 + GameManager.TEXT_SIZE / 2);
		int xName = (int) (resolution.x * 0.5 - GameManager.SPRITE_SIZE_PLATE * 0.25 + GameManager.SPRITE_SIZE_PLATE * 0.8);
		__drawText(canvas, __userName, xName + GameManager.SPRITE_SIZE_PLATE / 2, y + (int) (GameManager.SPRITE_SIZE_PLATE * 0.45f / 2) + GameManager.TEXT_SIZE / 2);
		return y + GameManager.SPRITE_SIZE_PLATE;
	}

	/** The height the activity's bar of that id covers over this view, 0 while it is hidden. */
	private int __getBarHeight(int id) {
		View bar = ((MainActivity) __context).findViewById(id);
		// A hidden bar counts 0, as during a battle.
		return bar != null && bar.getVisibility() == View.VISIBLE ? bar.getHeight() : 0;
	}

	/**
	 * A card's image inside its frame, inset by the given pixels and drawn after it so the frame's
	 * plate stays behind: its "card" clip as MainGameViewBackground draws it.
	 */
	private void __drawCardImage(Canvas canvas, Sprite spr, Rect rect, int inset) {
		spr.SetCurrentClip("card");
		Iterator<Object> iter = spr.getCurrentFrame();
		// A clip with no frame draws nothing; only a Drawable is drawn.
		if (iter.hasNext()) {
			Object bmp = BitmapManager.translateLabelToBmp(iter.next());
			if (bmp instanceof Drawable) {
				((Drawable) bmp).setBounds(rect.left + inset, rect.top + inset, rect.right - inset, rect.bottom - inset);
				((Drawable) bmp).draw(canvas);
			}
		}
	}

	/**
	 * Equipment (status 11): the equipment HUD, then every equipment in a grid of
	 * HOME_EQUIPMENT_COL_COUNT columns: owned (from the login) in its frame with its count, for
	 * sale (the price list) in the disabled frame with its price, the first offer as the item of
	 * the day; the rest as empty frames. Owned ones go to the image map of tab 2.
	 */
	private void __drawEquipment(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		MainActivity activity = (MainActivity) __context;
		ImageMapHelper imHelper = new ImageMapHelper();
		Rect[] aRect = new Rect[1];
		__SpriteManager.drawHud(canvas, __getBarHeight(R.id.menuBar) + GameManager.Y_TOP_PLATE, SpriteManager.HudType.HUD_EQUIPMENT, aRect);
		int yTop = aRect[0].bottom;
		int cols = GameManager.HOME_EQUIPMENT_COL_COUNT;
		int rows = GameManager.HOME_EQUIPMENT_ROW_COUNT;
		int width = Math.round(GameManager.PLACE_HOLDER_WIDTH * GameManager.PLACE_HOLDER_EQUIPMENT_MULT_HOR);
		int height = Math.round(GameManager.PLACE_HOLDER_HEIGHT * GameManager.PLACE_HOLDER_EQUIPMENT_MULT_VER);
		// The vertical gap is the leftover height split by rows, at most
		// PLACE_HOLDER_PADDING_EQUIPMENT and never negative: 300 px left over three rows allows
		// 100.
		int padding = Math.max(0, Math.min(GameManager.PLACE_HOLDER_PADDING_EQUIPMENT,
				(resolution.y - yTop - __getBarHeight(R.id.buttonBar) - height * rows) / rows));
		// Centred with the full padding between columns, even when the vertical gap shrank.
		int xMargin = (resolution.x - width * cols - GameManager.PLACE_HOLDER_PADDING_EQUIPMENT * (cols - 1)) / 2;
		// The first price-list entry is the item of the day.
		Sprite sprOfDay = activity.__alPriceList.isEmpty() ? null : activity.__alPriceList.get(0);
		for (int i = 0; i < EQUIPMENT.length; i++) {
			SpriteType sprType = EQUIPMENT[i];
			// Items fill rows left to right: with 3 columns, item 4 is row 1, column 1.
			int x = xMargin + (i % cols) * (width + GameManager.PLACE_HOLDER_PADDING_EQUIPMENT);
			int y = yTop + padding + (i / cols) * (height + padding);
			Rect rect = new Rect(x, y, x + width, y + height);
			Sprite spr = activity.__hmEquipmentLogin.get(sprType);
			MainActivity.SprInfo sprInfo = MainActivity.__hmPrevEquipment.get(sprType);
			if (spr != null) {
				__SpriteManager.drawFrameCardEquipment(canvas, x, y, width, height);
				__drawCardImage(canvas, spr, rect, rect.width() / 10);
				// An owned item with no recorded count shows 1.
				__drawText(canvas, String.valueOf(sprInfo != null ? sprInfo.cardCount : 1), rect.centerX(), rect.bottom + GameManager.LINE_SEPARATION);
				imHelper.add(rect, sprType);
			} else if (activity.__hmEquipmentBuy.containsKey(sprType)) {
				Sprite sprPrice = null;
				// If the price list holds a type twice, the last price shows.
				for (Sprite sprite : activity.__alPriceList)
					if (sprite.getSpriteType() == sprType)
						sprPrice = sprite;
				if (sprOfDay != null && sprOfDay.getSpriteType() == sprType)
					__SpriteManager.drawFrameCardEquipmentOfDay(canvas, x, y, width, height);
				else
					__SpriteManager.drawFrameCardEquipmentDis(canvas, x, y, GameManager.PLACE_HOLDER_WIDTH, GameManager.PLACE_HOLDER_HEIGHT);
				__drawCardImage(canvas, activity.__hmEquipmentBuy.get(sprType), rect, rect.width() / 10);
				if (sprPrice != null)
					__drawText(canvas, sprPrice.getGold() + " gold", rect.centerX(), rect.bottom + GameManager.LINE_SEPARATION);
			} else
				__SpriteManager.drawFrameCardEquipmentDis(canvas, x, y, GameManager.PLACE_HOLDER_WIDTH, GameManager.PLACE_HOLDER_HEIGHT);
		}
		__hmTabToImageMap.put(2, imHelper);
	}

	/** The equipment cards, in the order of the card descriptions. */
	private static final SpriteType[] EQUIPMENT = {SpriteType.SPRITE_MINE, SpriteType.SPRITE_MACHINEGUN,
			SpriteType.SPRITE_GASPHOSGENE, SpriteType.SPRITE_GASMASK, SpriteType.SPRITE_BARBEDWIRE,
			SpriteType.SPRITE_TANKMKI, SpriteType.SPRITE_SNIPPER, SpriteType.SPRITE_MP18, SpriteType.SPRITE_RIFLEGRENADE};

	/**
	 * Talents (status 18): the top HUD and plate; MainGameViewBackground.__doDrawTalents draws
	 * nothing yet (and would take tab 7's image map), so it is not called.
	 */
	private void __drawTalent(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		__drawTopHuds(canvas);
	}

	/**
	 * Campaign (status 13): the stages as CampaignManager.DrawHomeRow lays them out, joined by
	 * segments; a reached stage shows its card inside the campaign frame, a locked one the frame alone;
	 * a lit star for each stage won, and the current stage glows with its games played.
	 */
	private void __drawCampaign(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		// The campaign sprites are made once, on the first draw, and kept for the view's life.
		if (__hmCampaign == null) {
			__hmCampaign = new HashMap<>();
			for (SpriteType sprType : CampaignManager._cardCampaign)
				if (!__hmCampaign.containsKey(sprType))
					__hmCampaign.put(sprType, __SpriteManager.__MakeSprite(sprType, null));
		}
		int rows = GameManager.HOME_CAMPAIGN_ROW_COUNT;
		int stageCurrent = CampaignManager.getStage();
		// The segments join each stage to the next and are drawn first, so the frames cover them.
		for (int stage = 1; stage < rows; stage++) {
			Rect rect = __getCampaignRect(stage);
			Rect rectNext = __getCampaignRect(stage + 1);
			int thick = Math.max(rect.width() / 10, 2);
			// The next stage sits higher, so this centerY minus the next one is the positive
			// height down from it.
			__SpriteManager.drawSegmentVer(canvas, rect.centerX() - thick / 2, rectNext.centerY(), thick, rect.centerY() - rectNext.centerY());
			__SpriteManager.drawSegmentHor(canvas, Math.min(rect.centerX(), rectNext.centerX()), rectNext.centerY() - thick / 2,
					Math.abs(rectNext.centerX() - rect.centerX()), thick);
		}
		for (int row = 0; row < rows; row++) {
			// Row 0 holds the top stage; stage 1 is on the last row.
			int stage = rows - row;
			Rect rect = __getCampaignRect(stage);
			Sprite spr = CampaignManager.DrawHomeRow(row, rows, __hmCampaign);
			if (stage == stageCurrent) {
				int glow = rect.width() / 4;
				__SpriteManager.drawSegmentGlow(canvas, rect.left - glow, rect.top - glow, rect.width() + 2 * glow, rect.height() + 2 * glow);
				__drawText(canvas, "" + CampaignManager.getGamesInStage(), rect.centerX(), rect.bottom + GameManager.LINE_SEPARATION);
			}
			// A stage above the current one, or one without a sprite, shows the locked frame.
			if (spr != null && stage <= stageCurrent) {
				__SpriteManager.drawFrameCardCampaign(canvas, rect.left, rect.top, rect.width(), rect.height());
				__drawCardImage(canvas, spr, rect, rect.width() / 8);
			} else
				__SpriteManager.drawFrameCampaignDisabled(canvas, rect.left, rect.top, rect.width(), rect.height());
			int star = rect.width() / 3;
			// The star is lit only for stages before the current one.
			__SpriteManager.drawStars(canvas, rect.right - star / 2, rect.top - star / 2, star, star, stage < stageCurrent);
		}
	}

	/**
	 * Where a stage (1 to HOME_CAMPAIGN_ROW_COUNT) sits on the campaign screen: stage 1 on the
	 * bottom row, each next stage one row up and one column aside, zigzagging over
	 * HOME_CAMPAIGN_COL_COUNT columns, between the menu on top and the card toolbar below.
	 */
	static Rect __getCampaignRect(int stage) {
		int rows = GameManager.HOME_CAMPAIGN_ROW_COUNT;
		int cols = GameManager.HOME_CAMPAIGN_COL_COUNT;
		Rect frame = getFrameRect();
		int bar = MainActivity.convertDpToPixel(48);
		// 48 dp are kept for the menu above and again for the toolbar below.
		int cellH = (frame.height() - 2 * bar) / rows;
		int cellW = frame.width() / cols;
		int size = Math.min(cellW, cellH) * 4 / 5;
		// Needs at least 2 columns. With 3, stages 1 to 6 take columns 0, 1, 2, 1, 0, 1.
		int step = (stage - 1) % (2 * (cols - 1));
		int col = step < cols ? step : 2 * (cols - 1) - step;
		int left = frame.left + col * cellW + (cellW - size) / 2;
		// rows - stage puts stage 1 on the bottom row.
		int top = frame.top + bar + (rows - stage) * cellH + (cellH - size) / 2;
		return new Rect(left, top, left + size, top + size);
	}

	/** Hall of fame (status 16): the players of the server's reply, one row each, own row lit. */
	private void __drawHallOfFame(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		GameManager.PlayerInfo[] players = GameManager.getInfoPlayers();
		if (players == null)
			return;
		__refreshImageMap(5, players);
		InfoCell[][] grid = new InfoCell[players.length][];
		for (int i = 0; i < players.length; i++) {
			grid[i] = new InfoCell[] {__infoCell(players[i].pos + " " + players[i].player, -1),
					__infoCell(Integer.toString(players[i].exp), -1), __infoCell(Integer.toString(players[i].gold), -1)};
			// Lit when the name matches the player's exactly.
			grid[i][0].hightlight = players[i].player.equals(__userName);
		}
		MainGameViewBackground.drawHomeHallOfFame(canvas, __hmTabToImageMap, __context, grid);
	}

	/** Card exchange (status 17): the exchange list against the player's cards. */
	private void __drawCardExchange(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		GameManager.ExchListInfo[] exchList = GameManager.getInfoExchList();
		if (exchList == null)
			return;
		InfoCell[][][] multi = new InfoCell[1][][];
		MainGameViewHelper.getExchInfoFromHashmap(MainActivity.__hmPrevEquipment, exchList, multi);
		// With no rows nothing is drawn, and tab 6's hit areas stay as last recorded.
		if (multi[0].length == 0)
			return;
		__refreshImageMap(6, exchList);
		MainGameViewBackground.drawHomeCardExchange(canvas, __hmTabToImageMap, __context, multi[0]);
	}

	/** TV recordings (home, tab 7): player, opponent and date of each recorded match, and its play button. */
	private void __drawTVRecordings(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		GameManager.TVListInfo[] tvList = GameManager.getInfoTVList();
		if (tvList == null)
			return;
		__refreshImageMap(7, tvList);
		InfoCell[][] grid = new InfoCell[tvList.length][];
		for (int i = 0; i < tvList.length; i++)
			grid[i] = new InfoCell[] {__infoCell(tvList[i].player, tvList[i].idMatch),
					__infoCell(tvList[i].opponent, tvList[i].idMatch), __infoCell(tvList[i].dateMatch, tvList[i].idMatch)};
		MainGameViewBackground.drawHomeTVRecordings(canvas, __hmTabToImageMap, __context, grid);
	}

	private static InfoCell __infoCell(String text, int id) {
		InfoCell cell = new InfoCell();
		cell.text = text;
		cell.id = id;
		return cell;
	}

	/**
	 * A tab's hit areas are recorded on its first draw only; new data of the server makes them
	 * recorded again.
	 */
	private void __refreshImageMap(int tab, Object data) {
		// Compared by reference: a new array from the server counts as new data, even with equal
		// content.
		if (__hmTabToData.get(tab) != data) {
			__hmTabToImageMap.remove(tab);
			__hmTabToData.put(tab, data);
		}
	}

	/** The hall of fame, exchange and TV screens ask the server for their lists when they open. */
	private void __sendTabRequest(int tab) {
		String request = tab == 5 ? HelperCommunic.HALL_OF_FAME : tab == 6 ? HelperCommunic.EXCHANGE_LIST
				: tab == 7 ? HelperCommunic.TV_LIST : null;
		// Other tabs send nothing; the request carries the player's name.
		if (request != null && __context instanceof MainActivity)
			((MainActivity) __context).pushMessage(7, String.format(request, __userName));
	}

	/**
	 * A touch goes to the screen of the current status.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the touch down counts; returning true still consumes the whole gesture.
		if (event.getAction() != MotionEvent.ACTION_DOWN || __SpriteManager == null)
			return true;
		Point pt = new Point(Math.round(event.getX()), Math.round(event.getY()));
		switch (GameManager.status) {
			case GameManager.STATUS_PLAYING:
				__touchPlaying(pt);
				break;
			case GameManager.STATUS_HOME:
				if (__tab == 7)
					__touchTVRecordings(pt);
				else
					__touchHome(pt);
				break;
			case GameManager.STATUS_HOME_EQUIPMENT:
				__touchEquipment(pt);
				break;
			case GameManager.STATUS_HOME_CAMPAIGN:
				__touchCampaign(pt);
				break;
			case GameManager.STATUS_HOME_HALLOFFAME:
				__touchHallOfFame(pt);
				break;
			case GameManager.STATUS_HOME_CARDEXCHANGE:
				__touchCardExchange(pt);
				break;
			default:
				break;
		}
		return true;
	}

	/** What the touched point of a tab's hit areas maps to; null where none was recorded. */
	private SpriteType __touchedSprite(int tab, Point pt) {
		ImageMapHelper imHelper = __hmTabToImageMap.get(tab);
		return imHelper != null ? imHelper.check(pt) : null;
	}

	/** The officer moves to the touched point. */
	private void __touchPlaying(Point pt) {
		synchronized (__SpriteManager) {
			__SpriteManager.moveToPoint(pt);
		}
	}

	/**
	 * A play button runs the activity's action of its name; an owned card opens its TroopDialog.
	 */
	private void __touchHome(Point pt) {
		SpriteType sprType = __touchedSprite(1, pt);
		if (sprType == null)
			return;
		MainActivity activity = (MainActivity) __context;
		switch (sprType) {
			case SPRITE_PLAY_OFFLINE:
				activity.doPlayOffline();
				break;
			case SPRITE_PLAY_ONLINE:
				activity.doPlayOnline();
				break;
			case SPRITE_PARAM_PREMIUM:
				activity.doPremium();
				break;
			case SPRITE_CHEST:
				activity.doRewardDaily();
				break;
			case SPRITE_RADAR:
				activity.doWaitingQueue();
				break;
			case SPRITE_PARAM_VIDEOTV_H3_V1:
				activity.doTVRecordings();
				break;
			case SPRITE_PARAM_EXCHANGE:
				activity.doCardExchange();
				break;
			default:
				__showCardInfo(sprType);
				break;
		}
	}

	/** An owned equipment card opens its TroopDialog. */
	private void __touchEquipment(Point pt) {
		SpriteType sprType = __touchedSprite(2, pt);
		if (sprType != null)
			__showCardInfo(sprType);
	}

	/** The TroopDialog of a card, with its figures for the count the player owns. */
	private void __showCardInfo(SpriteType sprType) {
		MainActivity.SprInfo sprInfo = MainActivity.__hmPrevEquipment.get(sprType);
		SpriteCardHelper.CardDescription cardDesc = SpriteCardHelper.getCardDescription(sprType, sprInfo != null ? sprInfo.cardCount : 1);
		if (cardDesc != null)
			new TroopDialog((MainActivity) __context, cardDesc, __SpriteManager).show();
	}

	/**
	 * Touching the current stage starts its battle against the enemy AI; the last home status,
	 * the campaign, makes the enemy deploy only the stage's types.
	 */
	private void __touchCampaign(Point pt) {
		// Only the current stage's square starts a battle.
		if (__getCampaignRect(CampaignManager.getStage()).contains(pt.x, pt.y)) {
			((MainActivity) __context).doPlayOffline();
		}
	}

	/** The scroll arrows move the list of players. */
	private void __touchHallOfFame(Point pt) {
		SpriteType sprType = __touchedSprite(5, pt);
		if (sprType == SpriteType.SPRITE_ARROW_UP)
			MainGameViewBackground.scrollUp();
		else if (sprType == SpriteType.SPRITE_PARAM_ARROWDOWNS_256_H3_V1)
			MainGameViewBackground.scrollDown();
		// Redraws after any touch, arrow or not.
		postInvalidate();
	}

	/**
	 * The exchange button gives the rates of the middle row, recorded with its hit area (printed
	 * with %f, sent whole): the left one of the row's card for the right one of its paired card.
	 */
	private void __touchCardExchange(Point pt) {
		ImageMapHelper imageMap = __hmTabToImageMap.get(6);
		int[] aId = new int[1];
		String[][] aNames = new String[1][];
		// In a hit on the exchange button, aId is the row card's 1-based SpriteType value, and the
		// names hold the two rates and the paired card's value.
		if (imageMap != null && imageMap.check(pt, aId, aNames) == SpriteType.SPRITE_PLAY_OFFLINE)
			EventHandler.doSendCardExchange((MainActivity) __context, SpriteType.values()[aId[0] - 1],
					Math.round(Float.parseFloat(aNames[0][0].replace(",", "."))),
					SpriteType.values()[Integer.parseInt(aNames[0][2]) - 1], Math.round(Float.parseFloat(aNames[0][1].replace(",", "."))));
	}

	/** The play button of a row replays that match. */
	private void __touchTVRecordings(Point pt) {
		ImageMapHelper imageMap = __hmTabToImageMap.get(7);
		int[] aId = new int[1];
		// aId holds the match id recorded with the row.
		if (imageMap != null && imageMap.check(pt, aId, null) == SpriteType.SPRITE_PLAY_OFFLINE)
			((MainActivity) __context).doPlayTVRecording(aId[0]);
	}

	private void __drawDropZone(Canvas canvas) {
		__paint.setStyle(Paint.Style.FILL);
		// Alpha 60 of 255 tints the zone lightly: green when the drop is accepted, red otherwise.
		__paint.setColor(__dropAccepted ? Color.argb(60, 0, 200, 0) : Color.argb(60, 200, 0, 0));
		canvas.drawRect(getDropRectSta(), __paint);
	}

	private void __drawText(Canvas canvas, String text, int x, int y) {
		__paint.setStyle(Paint.Style.FILL);
		__paint.setColor(Color.WHITE);
		__paint.setTextAlign(Paint.Align.CENTER);
		__paint.setTextSize(Math.max(GameManager.TEXT_SIZE, 12));
		canvas.drawText(text, x, y, __paint);
	}

	/**
	 * Keeps the dragged toolbar button, handed on as the drag's local state, before the drag
	 * listener reads it.
	 */
	@Override
	public boolean dispatchDragEvent(DragEvent event) {
		// Only a View local state is kept; other drags leave the last one.
		if (event.getLocalState() instanceof View)
			__dragView = (View) event.getLocalState();
		return super.dispatchDragEvent(event);
	}

	public View get__dragView() {
		return __dragView;
	}

	/** The card type of the dragged toolbar button, kept in its tag. */
	public SpriteType getDragSprite() {
		// The tag is the SpriteType set by __repositionButtons.
		return __dragView != null ? (SpriteType) __dragView.getTag() : null;
	}

	/**
	 * A drop is accepted inside the player's drop zone while the energy left covers its cost.
	 */
	@Override
	public boolean setDropMode(int energy, Point point, SpriteType sp) {
		__dropMode = true;
		// __currentEnergy is energy spent. With limit 100 and 70 spent, a card costing 40 makes
		// 110 and is refused; one costing 30 fits exactly.
		__dropAccepted = sp != null && getDropRectSta().contains(point.x, point.y)
				&& __currentEnergy + energy <= __limitEnergy;
		return __dropAccepted;
	}

	public void resetDropMode() {
		__dropMode = false;
		__dropAccepted = false;
	}

	@Override
	public void setEnergySpent(int spent) {
		__currentEnergy += spent;
	}

	public int getEnergy() {
		return __limitEnergy - __currentEnergy;
	}

	/**
	 * Both sides recover energy once a second, faster in the last minute of a game.
	 */
	public void doStepEnergy() {
		int msec = getMsec();
		// Checked on every step but applied at most once a second. The last time is set to now,
		// not +1000, so a late step delays the next recovery.
		if (msec - __msecLastRecover >= 1000) {
			int recover = GameManager.getEnergyRecover(msec);
			// Spent energy never goes below 0, so what is left never passes the limit.
			__currentEnergy = Math.max(0, __currentEnergy - recover);
			__currentEnergyEnemy = Math.max(0, __currentEnergyEnemy - recover);
			__msecLastRecover = msec;
		}
	}

	/** Fresh energy for both sides and the clock at 0, when a battle starts. */
	public void resetEnergy() {
		__currentEnergy = 0;
		__currentEnergyEnemy = 0;
		setMsec(0);
		__msecLastRecover = 0;
	}

	@Override
	public int getMsec() {
		// Uptime, not wall clock, so a change of the device's date does not move the game clock.
		return (int) (SystemClock.uptimeMillis() - __msecBase);
	}

	@Override
	public void setMsec(int value) {
		// Moves the base so that getMsec returns value right now.
		__msecBase = SystemClock.uptimeMillis() - value;
	}

	public void setMsg(String msg) {
		__msg = msg;
		Log.i("CMDO1914", msg);
		postInvalidate();
	}

	public String getMsg() {
		return __msg;
	}

	public void setUserName(String userName) {
		__userName = userName;
		GameManager.setUsername(userName);
	}

	public String getUserName() {
		return __userName;
	}

	/** The status that each tab, 1 to 7, shows; the TV recordings are drawn on the home status. */
	public static final int[] TAB_STATUS = {GameManager.STATUS_HOME, GameManager.STATUS_HOME_EQUIPMENT,
			GameManager.STATUS_HOME_TALENT, GameManager.STATUS_HOME_CAMPAIGN, GameManager.STATUS_HOME_HALLOFFAME,
			GameManager.STATUS_HOME_CARDEXCHANGE, GameManager.STATUS_HOME};

	/**
	 * Switches to the home screen of the tab and keeps it as the last one.
	 */
	public void setTab(int tab) {
		__tab = tab;
		GameManager.setLastTabStatus(tab);
		__sendTabRequest(tab);
		// Tabs outside 1 to 7 still set __tab and the last tab but leave the status.
		if (tab >= 1 && tab <= TAB_STATUS.length) {
			GameManager.status = TAB_STATUS[tab - 1];
			// Only home statuses are kept; the TV tab shares STATUS_HOME, so it is kept as home.
			if (GameManager.isGameStatusHome(GameManager.status))
				GameManager.setLastHomeStatus(GameManager.status);
		}
		postInvalidate();
	}

	public int getTab() {
		return __tab;
	}

	public void setOffsetBackground(int offsetX, int offsetY) {
		__ptOffset = new Point(offsetX, offsetY);
	}

	public void resetOffsetBackground() {
		__ptOffset = new Point(0, 0);
	}
}
