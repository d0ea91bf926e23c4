package info.lanmelor.customview1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.lanmelor.billing.IabHelper;
import info.lanmelor.billing.IabResult;
import info.lanmelor.common.Point;
import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.dialog.ConfirmDialog;
import info.lanmelor.customview1.dialog.DialogShower;
import info.lanmelor.customview1.dialog.GameOverDialog2;
import info.lanmelor.customview1.dialog.PremiumDialog;
import info.lanmelor.customview1.dialog.RecommendDialog;
import info.lanmelor.customview1.dialog.RewardDialog;
import info.lanmelor.customview1.dialog.RewardDialogCampaign;
import info.lanmelor.customview1.dialog.RewardDialogDaily;
import info.lanmelor.customview1.dialog.WarningDialog;
import info.lanmelor.customview1.draganddrop.MyTouchListener;
import info.lanmelor.customview1.helper.MainGameViewHelper;
import info.lanmelor.customview1.helper.MessageHandler;
import info.lanmelor.customview1.helper.Tuple;
import info.lanmelor.customview1.state.HomeStateGame;
import info.lanmelor.customview1.state.IStateGame;
import info.lanmelor.customview1.state.OnlineStateGame;
import info.lanmelor.game.CommThread;
import info.lanmelor.game.GameEngine;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.CampaignManager;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.TutorialManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;
import info.lanmelor.sprite.state.ChestAnimDailySprite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: lays out the game view, makes the SpriteManager, the engine thread and the comm
 * thread to the game server, and keeps what the server told of the player.
 */
public class MainActivity extends Activity implements DialogShower {

	/** Frame period in ms; the speeds are tuned for 50. */
	public static int FRAME_MSEC = 50;
	public static GameEngine gameEngine;
	/** The player's cards, by type. */
	public static HashMap<SpriteType, SprInfo> __hmPrevEquipment = new HashMap<>();

	public static class SprInfo {
		public int cardCount;

		public SprInfo(int cardCount) {
			this.cardCount = cardCount;
		}
	}

	public MessageHandler mHandler;
	public Handler mHandlerSendThread;
	public CommThread commThread;
	public boolean m_isWaitingQueueActive = false;

	public HashMap<SpriteType, Sprite> __hmSpriteLogin = new HashMap<>();
	public HashMap<SpriteType, Sprite> __hmEquipmentLogin = new HashMap<>();
	public HashMap<SpriteType, Sprite> __hmEquipmentBuy = new HashMap<>();
	public ArrayList<Sprite> __alSpritesLogin = new ArrayList<>();
	public ArrayList<Sprite> __alPriceList = new ArrayList<>();

	private IStateGame __state = new HomeStateGame();
	private WarningDialog __warningDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set before the engine and the comm thread start, so their first steps see the splash.
		GameManager.status = GameManager.STATUS_SPLASH;
		mHandler = new MessageHandler(this);
		MainGameView custView = (MainGameView) findViewById(R.id.custView);
		// Made before the engine and the comm thread. onDraw, the touches and doStartingPlaying
		// all read it through this static field, and a recreated activity replaces it.
		MainGameView.__SpriteManager = new SpriteManager(this);
		gameEngine = new GameEngine(this, custView);
		gameEngine.startIddle();
		// The intent extras "host" and "port", when present, override the server address in the
		// resources.
		String host = getIntent().hasExtra("host") ? getIntent().getStringExtra("host") : getString(R.string.server_host);
		String port = getIntent().hasExtra("port") ? getIntent().getStringExtra("port") : getString(R.string.server_port);
		commThread = new CommThread(gameEngine, mHandler, host, port);
		// Taken before any pushMessage, which targets this handler; a message aimed at a null
		// target would fail.
		mHandlerSendThread = commThread.getHandlerSend();
		// Set before startIddle so that the very first connect already sends the login.
		__setLoginCommand();
		commThread.startIddle();
		findViewById(R.id.fabMusic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				__doToggleMusic();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		SpriteManager.mSoundManager.pauseBgMusic();
	}

	/** Resumes the music unless the saved choice is off (also restores that choice at start). */
	@Override
	protected void onResume() {
		super.onResume();
		SpriteManager.mSoundManager.resumeBgMusic();
	}

	/** The speaker button: the mute flips, is saved, and the music follows. */
	private void __doToggleMusic() {
		SpriteManager.mSoundManager.toggleMuteMusic();
		if (SpriteManager.mSoundManager.isMusicMuted())
			SpriteManager.mSoundManager.pauseBgMusic();
		else
			SpriteManager.mSoundManager.resumeBgMusic();
	}

	/**
	 * During a battle the back key asks first: ok ends the battle as lost and goes home, cancel
	 * goes back to the battle.
	 */
	@Override
	public void onBackPressed() {
		// Outside a battle the back key keeps its default, which finishes the activity.
		if (GameManager.status != GameManager.STATUS_PLAYING) {
			super.onBackPressed();
			return;
		}
		// a replay is left as its own end leaves it (MessageHandler case 21): no result, back on the TV list
		if (OnlineStateGame.isReplay(getState())) {
			GameManager.status = GameManager.STATUS_LOGGING;
			return;
		}
		ConfirmDialog dialog = new ConfirmDialog(this, "Leave the battle? It counts as lost.");
		dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void ok() {
				GameManager.Win(false);
			}

			@Override
			public void exit() {
			}
		});
		dialog.show();
	}

	/**
	 * Tells the player, once, that the game server cannot be reached. A later login that case 0
	 * answers offline again (a connect under way when the first was answered) is dropped, as it
	 * would take the player off the screen they chose.
	 */
	public void __doShowWarningServer(String msg) {
		if (__warningDialog != null) {
			mHandler.removeMessages(7);
			return;
		}
		__warningDialog = new WarningDialog(this, "The game server cannot be reached" + msg);
		__warningDialog.show();
	}

	/**
	 * The engine ends; the comm thread quits its client and, paused, connects no more, so that a
	 * destroyed activity's handler gets no login of its own, nor the offline one still waiting.
	 */
	@Override
	protected void onDestroy() {
		gameEngine.stopThread();
		// The count request reposts itself; left in place it would keep pushing to the comm thread
		// after destroy.
		mHandler.removeCallbacks(__checkOnlinePlayers);
		mHandler.removeMessages(7);
		// Paused before the quit (4) is sent, so the comm thread does not connect again after
		// quitting.
		commThread.pauseGame();
		pushMessage(4, null);
		super.onDestroy();
	}

	public static int convertDpToPixel(int dp) {
		// Uses the system density: 48 dp is 96 px at density 2.0 and 72 px at 1.5, rounded.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static void __setImageResource(View view, int resId) {
		// ImageViews get the image, other views get it as background; a null view is skipped.
		if (view instanceof ImageView)
			((ImageView) view).setImageResource(resId);
		else if (view != null)
			view.setBackgroundResource(resId);
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public Handler getmHandlerSend() {
		return mHandlerSendThread;
	}

	public IStateGame getState() {
		return __state;
	}

	public void setState(IStateGame state) {
		__state = state;
	}

	/**
	 * The login that starts every session is the command the comm thread sends first on each
	 * connect, with the saved name (blank for a new player); MessageHandler case 0 answers it
	 * offline when no server is there.
	 */
	private void __setLoginCommand() {
		commThread.setCommand(String.format(HelperCommunic.LOGIN, MainStorage.ReadUserName(this)));
	}

	/**
	 * After the login reply (MessageHandler case 7): the name the server gives is kept for the next
	 * connects and starts; after one answered offline, the server unreachable, nothing is kept and
	 * the next connects send no login for case 0 to answer again. The player's data and the price
	 * list are asked for, and the count of players now and every MSEC_CHECK_ONLINE_PLAYERS.
	 */
	public void doLoginData(String userName) {
		// __warningDialog is only ever set, never cleared, so once the server was unreachable
		// every later login reply takes the offline branch for this activity's life.
		if (__warningDialog == null) {
			MainStorage.WriteUserName(this, userName);
			__setLoginCommand();
		} else
			commThread.setCommand("");
		pushMessage(7, String.format(HelperCommunic.LOGIN_DATA, userName));
		pushMessage(7, HelperCommunic.PRICE_LIST);
		// Removed before posting, so repeated logins keep one chain of the count runnable, not one
		// more per login.
		mHandler.removeCallbacks(__checkOnlinePlayers);
		mHandler.postDelayed(__checkOnlinePlayers, GameManager.MSEC_CHECK_ONLINE_PLAYERS_START);
	}

	private final Runnable __checkOnlinePlayers = new Runnable() {
		@Override
		public void run() {
			pushMessage(7, HelperCommunic.COUNT_USER);
			// Reposts itself; only the removeCallbacks in doLoginData and onDestroy stop it.
			mHandler.postDelayed(this, GameManager.MSEC_CHECK_ONLINE_PLAYERS);
		}
	};

	/**
	 * Hands a request to the comm thread's send handler, keyed by what.
	 */
	public void pushMessage(int what, String text) {
		// Message.obtain reuses pooled messages; text may be null, as for the quit (4).
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = text;
		msg.setTarget(mHandlerSendThread);
		msg.sendToTarget();
	}

	/**
	 * A battle starts: fresh energy and clock, the field set up, the engine's battle steps on.
	 */
	public void doStartingPlaying() {
		MainGameView custView = (MainGameView) findViewById(R.id.custView);
		SpriteManager spriteManager = MainGameView.__SpriteManager;
		// The field is rebuilt under the SpriteManager's lock, the one onDraw and the touches
		// take, so no frame draws a half-built field.
		synchronized (spriteManager) {
			// a fresh field (casualties reset) with the trenches, then one flag a side; in the replay
			// of a recorded match both sides, their flags too, come in its frames
			boolean replay = OnlineStateGame.isReplay(getState());
			spriteManager.initSprites(__getTrenches(spriteManager), true);
			Sprite flag = new Sprite(SpriteType.SPRITE_FLAG, 100);
			flag.setId(spriteManager.getValidId());
			spriteManager.reInitGood(replay ? Collections.<Sprite>emptyList() : Collections.singletonList(flag), true);
			// online the foe's side, its flag too, comes in its frames
			if (GameManager._gameType != GameManager.GameType.GAME_NORMAL) {
				Sprite flagEvil = new Sprite(SpriteType.SPRITE_EVIL_FLAG, -10);
				flagEvil.setExternalID(spriteManager.getValidId());
				spriteManager.reInitEvil(replay ? Collections.<Sprite>emptyList() : Collections.singletonList(flagEvil), true);
			}
			spriteManager.setup(MainGameView.resolution);
			spriteManager.__tutorialManager.incStage(null, TutorialManager.EventType.PLAY);
		}
		__repositionButtons();
		__repositionButtonMenus(true);
		// Energy and clock are reset just before the status turns to playing, so the first timer
		// drawn shows the whole MSEC_GAME.
		custView.resetEnergy();
		GameManager.status = GameManager.STATUS_PLAYING;
		gameEngine.startGame();
	}

	/**
	 * The neutral trenches of a new field: TRENCH_NUMBER a side, or as many as the tutorial's
	 * stage has; the player's across the lower half, the foe's across the upper half.
	 */
	private List<Sprite> __getTrenches(SpriteManager spriteManager) {
		int[] numTrench = {GameManager.TRENCH_NUMBER, GameManager.TRENCH_NUMBER};
		// The tutorial may change the two counts in place.
		spriteManager.__tutorialManager.getTrench(numTrench);
		Rect rect = MainGameView.getFrameRect();
		List<Sprite> lstTrench = new ArrayList<>();
		for (int side = 0; side < 2; side++) {
			SpriteType sprType = side == 0 ? SpriteType.SPRITE_TRENCH : SpriteType.SPRITE_EVIL_TRENCH;
			// The player's trenches sit at two thirds of the height, the foe's at one third: a
			// 1200 px field puts them at y 800 and 400.
			int y = side == 0 ? rect.height() * 2 / 3 : rect.height() / 3;
			for (int i = 0; i < numTrench[side]; i++) {
				Sprite trench = new Sprite(sprType, 0);
				trench.setId(spriteManager.getValidId());
				// The count splits the width into count + 1 gaps: 3 trenches on 900 px sit at x
				// 225, 450 and 675.
				trench.setPosition(new Point(rect.width() * (i + 1) / (numTrench[side] + 1), y));
				lstTrench.add(trench);
			}
		}
		return lstTrench;
	}

	/**
	 * The end of a game, after its splash: experience and gold by the result, kept and sent to
	 * the server, then the result with both sides' casualties; after a win the reward cards; then
	 * home.
	 */
	public void doGameOver(final GameManager.GameResult result) {
		SpriteManager spriteManager = MainGameView.__SpriteManager;
		int exp = GameManager.EXP_LOSE;
		int gold = GameManager.GOLD_LOSE;
		// The what of the upload: 14 after a loss, 13 after a tie, 8 after a win.
		int what = 14;
		if (result == GameManager.GameResult.GAME_WIN) {
			exp = GameManager.EXP_WIN;
			gold = GameManager.GOLD_WIN;
			what = 8;
			spriteManager.__tutorialManager.incStage(null, TutorialManager.EventType.WIN);
			// A campaign win also adds and saves the stage's reward, before this game's experience
			// and gold are added.
			if (GameManager.getLastHomeStatus() == GameManager.STATUS_HOME_CAMPAIGN)
				doCampaignWon();
		} else if (result == GameManager.GameResult.GAME_TIE) {
			exp = GameManager.EXP_DRAW;
			gold = GameManager.GOLD_DRAW;
			what = 13;
		}
		// Saved locally before the upload, so the totals survive an unreachable server.
		GameManager.setExp(GameManager.getExp() + exp);
		GameManager.incGold(gold);
		MainStorage.WriteExperience(this, Integer.toString(GameManager.getExp()));
		MainStorage.WriteGold(this, Integer.toString(GameManager.getGold()));
		String userName = GameManager.getUserName();
		// One upload of three commands joined by COMMAND_SEP_UPLOAD: the experience gained, the
		// gold gained, then quit. The amounts are increments, not totals.
		pushMessage(what, "exp_login;2;" + userName + ";" + exp + HelperCommunic.COMMAND_SEP_UPLOAD
				+ String.format(HelperCommunic.GOLD_LOGIN, userName, gold) + HelperCommunic.COMMAND_SEP_UPLOAD + "quit");

		int friendCount = 0;
		int foeCount = 0;
		synchronized (spriteManager) {
			for (Map.Entry<SpriteType, Integer> entry : spriteManager.getCasualties().entrySet()) {
				// Positive is the player's side, negative the foe's; types of sign 0 count for
				// neither.
				int fof = SpriteHelper.getFriendOrFoe(entry.getKey());
				if (fof > 0)
					friendCount += entry.getValue();
				else if (fof < 0)
					foeCount += entry.getValue();
			}
		}
		GameOverDialog2 dialog = new GameOverDialog2(this, result, new GameOverDialog2.GameOverDialogInfo(friendCount, foeCount));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The reward comes only after the result dialog closes; every other result goes
				// straight home.
				if (result == GameManager.GameResult.GAME_WIN)
					__doShowReward();
				else
					__doBackHome();
			}
		});
		dialog.show();
	}

	/**
	 * CARDS_PER_REWARD_DIALOG of the player's card types, CARD_WIN_MIN to CARD_WIN_MAX cards
	 * each, added to the player's cards and sent to the server (its login after a game gives the
	 * counts back); closing the dialog goes home.
	 */
	private void __doShowReward() {
		// Only types the player already owns can be drawn for the reward.
		List<SpriteType> lstType = GameManager.getRandomList(new ArrayList<>(__hmPrevEquipment.keySet()), GameManager.CARDS_PER_REWARD_DIALOG);
		List<SpriteCardHelper.CardDescription> lstCard = new ArrayList<>();
		List<SpriteType> lstCardType = new ArrayList<>();
		for (SpriteType sprType : lstType) {
			int count = GameManager.getRandom(GameManager.CARD_WIN_MIN, GameManager.CARD_WIN_MAX);
			// The type comes from the map's own keys, so get never returns null here.
			addCardInfo(sprType, __hmPrevEquipment.get(sprType).cardCount + count, false);
			// The server gets the cards won, not the new total.
			pushMessage(7, String.format(HelperCommunic.CARD_LOGIN, GameManager.getUserName(), sprType.getValue(), count));
			SpriteCardHelper.CardDescription card = SpriteCardHelper.getCardDescription(sprType, count);
			// A type without a description is still added and sent, only left out of the dialog.
			if (card == null)
				continue;
			lstCard.add(card);
			lstCardType.add(sprType);
		}
		RewardDialog dialog = new RewardDialog(this, lstCard.toArray(new SpriteCardHelper.CardDescription[0]),
				lstCardType.toArray(new SpriteType[0]), MainGameView.__SpriteManager);
		dialog.setListener(new RewardDialog.LoginDialogListener() {
			@Override
			public void exit() {
				__doBackHome();
			}
		});
		dialog.show();
	}

	/** Back to the home screen (the campaign's after a campaign battle) with its menu and the player's cards. */
	private void __doBackHome() {
		__repositionButtons();
		__repositionButtonMenus(false);
		((MainGameView) findViewById(R.id.custView)).setTab(GameManager.getLastHomeStatus() == GameManager.STATUS_HOME_CAMPAIGN ? 4 : 1);
		__doOfferRecommend();
	}

	/**
	 * Lays out the card toolbar: one button a card, defensive cards first, the first
	 * BUTTONS_IN_TOOLBAR shown and the rest kept hidden for swapButton.
	 */
	public void __repositionButtons() {
		LinearLayout buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
		buttonBar.removeAllViews();
		List<SpriteType> lstType = new ArrayList<>(__hmPrevEquipment.keySet());
		// ButtonComparator's order decides which cards make the shown part.
		Collections.sort(lstType, new MainGameViewHelper.ButtonComparator());
		List<View> lstShown = new ArrayList<>();
		List<View> lstHidden = new ArrayList<>();
		// Falls back to 48 dp while GameManager has no button width.
		int size = GameManager.getWidthButton() > 0 ? GameManager.getWidthButton() : convertDpToPixel(48);
		for (SpriteType sprType : lstType) {
			String label = SpriteHelper.getCardDragDrop(sprType, (MainGameView) findViewById(R.id.custView));
			int resId = getResources().getIdentifier(label, "drawable", getPackageName());
			// A type with no drawable for its label gets no button, so it cannot be dropped.
			if (resId == 0)
				continue;
			ImageButton button = new ImageButton(this);
			button.setImageResource(resId);
			button.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The tag is what MainGameView.getDragSprite reads back.
			button.setTag(sprType);
			button.setOnTouchListener(new MyTouchListener());
			// Buttons past BUTTONS_IN_TOOLBAR wait in the hidden list for swapButton.
			if (lstShown.size() < GameManager.BUTTONS_IN_TOOLBAR) {
				buttonBar.addView(button, new LinearLayout.LayoutParams(size, size));
				lstShown.add(button);
			} else
				lstHidden.add(button);
		}
		MainGameView.__SpriteManager.set__btnSepBtn(lstShown);
		MainGameView.__SpriteManager.set__btnSepBtnHiden(lstHidden);
	}

	/**
	 * Lays out the menu buttons that switch between the home screens, one a tab; hidden while a
	 * battle runs.
	 */
	public void __repositionButtonMenus(boolean hide) {
		LinearLayout menuBar = (LinearLayout) findViewById(R.id.menuBar);
		menuBar.removeAllViews();
		menuBar.setVisibility(hide ? View.GONE : View.VISIBLE);
		final MainGameView custView = (MainGameView) findViewById(R.id.custView);
		// Even widths: a 700 px field gives seven 100 px buttons, with text size min(TEXT_SIZE,
		// 16) but never under 12 px.
		int width = MainGameView.getFrameRect().width() / MENU_LABELS.length;
		for (int i = 0; i < MENU_LABELS.length; i++) {
			// Tabs are 1-based, matching TAB_STATUS and setTab.
			final int tab = i + 1;
			Button button = new Button(this);
			button.setText(MENU_LABELS[i]);
			button.setAllCaps(false);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(Math.min(GameManager.TEXT_SIZE, width / 6), 12));
			button.setMinWidth(0);
			button.setMinimumWidth(0);
			button.setPadding(0, 0, 0, 0);
			button.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					custView.setTab(tab);
				}
			});
			menuBar.addView(button);
		}
	}

	/** The menu's tabs, 1 to 7, in MainGameView.TAB_STATUS order. */
	private static final String[] MENU_LABELS = {"Home", "Equip", "Talent", "Campaign", "Fame", "Exchange", "TV"};

	/**
	 * After a drop the used card goes to the back of the hidden cards and the first hidden card
	 * takes its place on the toolbar.
	 */
	public void swapButton(SpriteType sprType, View view) {
		List<View> lstShown = MainGameView.__SpriteManager.get__btnSepBtn();
		List<View> lstHidden = MainGameView.__SpriteManager.get__btnSepBtnHiden();
		int index = lstShown.indexOf(view);
		// Nothing moves unless the dropped button is on the toolbar and a hidden one waits.
		if (index < 0 || lstHidden == null || lstHidden.isEmpty())
			return;
		LinearLayout buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
		// Shown A B C with hidden D E, B dropped: shown A D C, hidden E B. The new button takes
		// the old one's place and layout params.
		View next = lstHidden.remove(0);
		buttonBar.removeView(view);
		buttonBar.addView(next, index, view.getLayoutParams());
		lstShown.set(index, next);
		lstHidden.add(view);
	}

	/** The offline play button: a training battle against the enemy AI. */
	public void doPlayOffline() {
		GameManager._gameType = GameManager.GameType.GAME_TRAINING;
		// no server state left from an online game or a replay, nor a place in the waiting queue
		setState(new HomeStateGame());
		m_isWaitingQueueActive = false;
		doStartingPlaying();
	}

	/**
	 * A won campaign battle: the game counts in its stage, which may move on as CampaignManager
	 * decides; stage and games are saved and sent to the server with the stage's reward, which
	 * is added to the gold and experience, saved, and shown in RewardDialogCampaign.
	 */
	public void doCampaignWon() {
		// The reward is read before the games are counted, as the count may move the stage on; the
		// stage just won is the one that pays.
		Tuple<Integer, Integer> reward = CampaignManager.getReward();
		CampaignManager.incGamesInStage(1);
		MainStorage.WriteCampaignStage(this, Integer.toString(CampaignManager.getStage()));
		MainStorage.WriteGamesInCampaignStage(this, Integer.toString(CampaignManager.getGamesInStage()));
		GameManager.incGold(reward.x);
		GameManager.setExp(GameManager.getExp() + reward.y);
		MainStorage.WriteGold(this, Integer.toString(GameManager.getGold()));
		MainStorage.WriteExperience(this, Integer.toString(GameManager.getExp()));
		// CAMPAIGN_DATA begins with COMMAND_SEP_UPLOAD; sent on its own, that separator is cut
		// off.
		pushMessage(7, String.format(HelperCommunic.CAMPAIGN_DATA, GameManager.getUserName(), CampaignManager.getStage(),
				CampaignManager.getGamesInStage(), reward.x, reward.y).substring(HelperCommunic.COMMAND_SEP_UPLOAD.length()));
		SpriteCardHelper.CardDescription[] aCard = {
				new SpriteCardHelper.CardDescription("+" + reward.x, "Gold", null),
				new SpriteCardHelper.CardDescription("+" + reward.y, "Experience", null)};
		// The types line up with the two cards: gold, then experience.
		SpriteType[] aSprType = {SpriteType.SPRITE_PARAM_GOLD_COIN, SpriteType.SPRITE_PARAM_X_EXP};
		new RewardDialogCampaign(this, aCard, aSprType, MainGameView.__SpriteManager).show();
	}

	/**
	 * The online play button: the player joins the waiting queue and asks the server for a new
	 * game; its game reply starts the battle or keeps waiting (MessageHandler case 5).
	 */
	public void doPlayOnline() {
		// Shows the waiting screen; doWaitingQueue joins the same queue without it.
		GameManager.status = GameManager.STATUS_WAIT_FOE;
		__doJoinQueue();
	}

	/** Joins the waiting queue: the state that asks again while it waits, and the first request. */
	private void __doJoinQueue() {
		m_isWaitingQueueActive = true;
		GameManager._gameType = GameManager.GameType.GAME_NORMAL;
		setState(new OnlineStateGame(-1));
		pushMessage(7, String.format(HelperCommunic.NEW_GAME, GameManager.getUserName()));
	}

	/**
	 * The waiting-queue button: joins the queue, asking for a new game as the online button does
	 * but staying on the screen shown, its button animating while it waits; or leaves it.
	 */
	public void doWaitingQueue() {
		if (!m_isWaitingQueueActive) {
			// The clock at joining, kept by GameManager.setMsecLastRey.
			GameManager.setMsecLastRey(((MainGameView) findViewById(R.id.custView)).getMsec());
			__doJoinQueue();
			return;
		}
		// Leaving only clears the flag and returns to the last tab; no message goes to the server.
		m_isWaitingQueueActive = false;
		((MainGameView) findViewById(R.id.custView)).setTab(GameManager.getLastTabStatus());
	}

	/** The premium button. */
	public void doPremium() {
		new PremiumDialog(this, null, MainGameView.__SpriteManager).show();
	}

	/** The daily reward chest: it spins, and at the end of the spin opens the reward dialog. */
	public void doRewardDaily() {
		ChestAnimDailySprite state = new ChestAnimDailySprite();
		state.setFrameStatus(SpriteManager.CHEST_ROTATE_N_FRAMES);
		// The chest's state calls buildRewardDialogDaily through this when its spin ends.
		state.m_dialogShower = this;
		MainGameView.__SpriteManager.__playCoffer.setState(state);
	}

	/**
	 * Opens the daily reward with the cards stored by MessageHandler.__doHookRewardDaily; ok adds
	 * them to the player's (a gold card adds gold) and starts the next wait; gold and cards are
	 * sent to the server, as the gold paid to open it early.
	 */
	@Override
	public void buildRewardDialogDaily() {
		// Dialogs are built on the UI thread; the chest's state may call this from another thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SpriteCardHelper.CardDescription[] aCard = __readRewardDaily();
				SpriteType[] aSprType = new SpriteType[aCard.length];
				// Each card's type lines up with its slot in the dialog.
				for (int i = 0; i < aCard.length; i++)
					aSprType[i] = aCard[i].sprType;
				RewardDialogDaily dialog = new RewardDialogDaily(MainActivity.this, aCard, aSprType, MainGameView.__SpriteManager);
				dialog.setListener(new RewardDialogDaily.RewardDialogListener() {
					@Override
					public void ok(SpriteCardHelper.CardDescription[] aCard) {
						for (SpriteCardHelper.CardDescription card : aCard) {
							if (card == null)
								continue;
							if (card.sprType == SpriteType.SPRITE_PARAM_CARD_GOLD) {
								GameManager.incGold(card.Count);
								pushMessage(7, String.format(HelperCommunic.GOLD_LOGIN, GameManager.getUserName(), card.Count));
							} else {
								SprInfo info = __hmPrevEquipment.get(card.sprType);
								// A type not owned yet starts from 0 cards.
								addCardInfo(card.sprType, (info != null ? info.cardCount : 0) + card.Count, false);
								pushMessage(7, String.format(HelperCommunic.CARD_LOGIN, GameManager.getUserName(), card.sprType.getValue(), card.Count));
							}
						}
						// The stored cards are cleared so the same reward cannot be read again;
						// the date starts the next wait.
						MainStorage.WriteRewardDaily(MainActivity.this, "");
						MainStorage.WriteRewardDate(MainActivity.this, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date()));
						__repositionButtons();
					}

					@Override
					public void exit() {
					}

					@Override
					public void spendGold(int sum) {
						GameManager.incGold(-sum);
						// Sent as a negative gold amount.
						pushMessage(7, String.format(HelperCommunic.GOLD_LOGIN, GameManager.getUserName(), -sum));
					}
				});
				dialog.show();
			}
		});
	}

	/** The cards stored for the daily reward, JSON of "card" (SpriteType value) and "count". */
	private SpriteCardHelper.CardDescription[] __readRewardDaily() {
		List<SpriteCardHelper.CardDescription> lstCard = new ArrayList<>();
		try {
			// A store that is not a JSON array ends in JSONException; the cards read until then
			// are kept.
			JSONArray jCard = new JSONArray(MainStorage.ReadRewardDaily(this));
			for (int i = 0; i < jCard.length(); i++) {
				JSONObject jObj = jCard.getJSONObject(i);
				// The count is used as both texts of the card.
				SpriteCardHelper.CardDescription card = new SpriteCardHelper.CardDescription("" + jObj.getInt("count"), "" + jObj.getInt("count"), null);
				// "card" is the 1-based SpriteType value: 1 is values()[0].
				card.sprType = SpriteType.values()[jObj.getInt("card") - 1];
				card.Count = jObj.getInt("count");
				lstCard.add(card);
			}
		} catch (JSONException e) {
		}
		return lstCard.toArray(new SpriteCardHelper.CardDescription[0]);
	}

	/**
	 * At the end of a game: once the won games reach THRESHOLD_FOR_RECOMMEND, the player is asked
	 * to recommend the game, unless that was already placed.
	 */
	public void __doOfferRecommend() {
		// Offered only on the game where the wins equal the threshold exactly, and only while the
		// stored flag reads "off"; launchRecommend writes "on".
		if (GameManager.getWinnedGames() != GameManager.THRESHOLD_FOR_RECOMMEND
				|| !MainStorage.ReadRecommendPlaced(this).equals("off"))
			return;
		new RecommendDialog(this, null, MainGameView.__SpriteManager).show();
	}

	/** The TV recordings button: the list of recorded matches (tab 7). */
	public void doTVRecordings() {
		((MainGameView) findViewById(R.id.custView)).setTab(7);
	}

	/**
	 * The play button of a TV recording: the match is replayed in training mode, its frames asked
	 * one by one (return_frame) until an empty one ends it (MessageHandler case 21).
	 */
	void doPlayTVRecording(int idMatch) {
		GameManager._gameType = GameManager.GameType.GAME_TRAINING;
		// The replay state is set before doStartingPlaying, which checks it to leave both sides
		// empty.
		setState(new OnlineStateGame(idMatch));
		doStartingPlaying();
		// Asks for the match's first frame, "id;0".
		pushMessage(21, idMatch + ";0");
	}

	/** The card exchange button (tab 6). */
	public void doCardExchange() {
		((MainGameView) findViewById(R.id.custView)).setTab(6);
	}

	/**
	 * Opens the store page of the game and remembers that the recommendation was placed.
	 */
	public void launchRecommend(MainGameView mainGameView) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			mainGameView.setMsg("No store: " + e.getMessage());
		}
		// Marked as placed even when no store app could open the page.
		MainStorage.WriteRecommendPlaced(this, "on");
	}

	/**
	 * Asks the billing service for the premium purchase; only a paid answer would grant it. The
	 * answer is shown to the player.
	 */
	public void launchPurchasePremium(MainGameView mainGameView) {
		IabHelper iabHelper = new IabHelper(this);
		// With IabHelper as shown, the answer is always code 3, billing unavailable.
		IabResult result = iabHelper.launchPurchaseFlow("premium");
		mainGameView.setMsg(result.getMessage());
		new WarningDialog(this, result.getMessage()).show();
	}

	/**
	 * Records the count of a card; a fresh entry when asked or when the type is new.
	 */
	public void addCardInfo(SpriteType sprType, int count, boolean bCreateNew) {
		// bCreateNew swaps in a new SprInfo; otherwise the existing one is updated in place.
		if (bCreateNew || !__hmPrevEquipment.containsKey(sprType))
			__hmPrevEquipment.put(sprType, new SprInfo(count));
		else
			__hmPrevEquipment.get(sprType).cardCount = count;
	}
}
