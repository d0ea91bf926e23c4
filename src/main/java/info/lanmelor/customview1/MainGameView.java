package info.lanmelor.customview1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import info.lanmelor.common.Point;
import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.helper.EventHandler;
import info.lanmelor.customview1.helper.ImageMapHelper;
import info.lanmelor.customview1.helper.MainGameViewBackground;
import info.lanmelor.customview1.helper.MainGameViewBackground.InfoCell;
import info.lanmelor.customview1.helper.MainGameViewHelper;
import info.lanmelor.customview1.interfaces.IEnergy;
import info.lanmelor.customview1.interfaces.ITimer;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.HashMap;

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
	/** The hit areas of the hall of fame, exchange and TV screens, by tab, and the data they were drawn from. */
	private final HashMap<Integer, ImageMapHelper> __hmTabToImageMap = new HashMap<>();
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
		int col = pt != null ? pt.x : 0;
		int x = info.lanmelor.customview1.helper.MainGameViewHelper.getXForCardFrame(col, GameManager.HOME_COL_COUNT, resolution);
		__SpriteManager.setAnimationVertical(x, Math.max(resolution.y / 2, 1), sprType, ini);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0)
			return;
		int[] location = new int[2];
		getLocationOnScreen(location);
		__titleBarHeight = location[1];
		resolution = new Point(w, h);
		_getScreenResolution(__context);
		GameManager.FixResolution(getFrameRect(), getResources().getDisplayMetrics());
		if (__SpriteManager != null) {
			synchronized (__SpriteManager) {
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
				__drawPlaying(canvas, frameRect);
				break;
			case GameManager.STATUS_WAIT_FOE:
			case GameManager.STATUS_WAIT_FOE_RETRY:
				SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
				__SpriteManager.drawWaiting(canvas, GameManager.Y_TOP_PLATE);
				break;
			case GameManager.STATUS_HOME:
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
		if (__dropMode)
			__drawDropZone(canvas);
	}

	/** Home (status 1). */
	private void __drawHome(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
		__SpriteManager.drawPlate(canvas, GameManager.Y_TOP_PLATE);
	}

	/** Equipment (status 11). */
	private void __drawEquipment(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
	}

	/** Talents (status 18). */
	private void __drawTalent(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
	}

	/** Campaign (status 13). */
	private void __drawCampaign(Canvas canvas, Rect frameRect) {
		SpriteManager.spatialManager.DrawBackground(canvas, frameRect, true, __ptOffset);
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
		if (__hmTabToData.get(tab) != data) {
			__hmTabToImageMap.remove(tab);
			__hmTabToData.put(tab, data);
		}
	}

	/** The hall of fame, exchange and TV screens ask the server for their lists when they open. */
	private void __sendTabRequest(int tab) {
		String request = tab == 5 ? HelperCommunic.REQUEST_HALL_OF_FAME : tab == 6 ? HelperCommunic.REQUEST_EXCHANGE_LIST
				: tab == 7 ? HelperCommunic.REQUEST_TV_LIST : null;
		if (request != null && __context instanceof MainActivity)
			((MainActivity) __context).pushMessage(7, String.format(request, __userName));
	}

	/**
	 * A touch goes to the screen of the current status.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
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

	/** The officer moves to the touched point. */
	private void __touchPlaying(Point pt) {
		synchronized (__SpriteManager) {
			__SpriteManager.moveToPoint(pt);
		}
	}

	private void __touchHome(Point pt) {
	}

	private void __touchEquipment(Point pt) {
	}

	private void __touchCampaign(Point pt) {
	}

	/** The scroll arrows move the list of players. */
	private void __touchHallOfFame(Point pt) {
		ImageMapHelper imageMap = __hmTabToImageMap.get(5);
		SpriteType sprType = imageMap != null ? imageMap.check(pt) : null;
		if (sprType == SpriteType.SPRITE_ARROW_UP)
			MainGameViewBackground.scrollUp();
		else if (sprType == SpriteType.SPRITE_PARAM_ARROWDOWNS_256_H3_V1)
			MainGameViewBackground.scrollDown();
		postInvalidate();
	}

	/** The exchange button sends the exchange to the server. */
	private void __touchCardExchange(Point pt) {
		ImageMapHelper imageMap = __hmTabToImageMap.get(6);
		if (imageMap != null && imageMap.check(pt) == SpriteType.SPRITE_PLAY_OFFLINE)
			EventHandler.doSendCardExchange((MainActivity) __context);
	}

	/** The play button of a row replays that match. */
	private void __touchTVRecordings(Point pt) {
		ImageMapHelper imageMap = __hmTabToImageMap.get(7);
		int[] aId = new int[1];
		if (imageMap != null && imageMap.check(pt, aId, null) == SpriteType.SPRITE_PLAY_OFFLINE)
			((MainActivity) __context).doPlayTVRecording(aId[0]);
	}

	private void __drawDropZone(Canvas canvas) {
		__paint.setStyle(Paint.Style.FILL);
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
		if (event.getLocalState() instanceof View)
			__dragView = (View) event.getLocalState();
		return super.dispatchDragEvent(event);
	}

	public View get__dragView() {
		return __dragView;
	}

	/** The card type of the dragged toolbar button, kept in its tag. */
	public SpriteType getDragSprite() {
		return __dragView != null ? (SpriteType) __dragView.getTag() : null;
	}

	/**
	 * A drop is accepted inside the player's drop zone while the energy left covers its cost.
	 */
	@Override
	public boolean setDropMode(int energy, Point point, SpriteType sp) {
		__dropMode = true;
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
		if (msec - __msecLastRecover >= 1000) {
			int recover = GameManager.getEnergyRecover(msec);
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
		return (int) (SystemClock.uptimeMillis() - __msecBase);
	}

	@Override
	public void setMsec(int value) {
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
		if (tab >= 1 && tab <= TAB_STATUS.length) {
			GameManager.status = TAB_STATUS[tab - 1];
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
