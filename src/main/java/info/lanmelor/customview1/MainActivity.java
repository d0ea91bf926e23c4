package info.lanmelor.customview1;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import info.lanmelor.billing.IabHelper;
import info.lanmelor.billing.IabResult;
import info.lanmelor.communication.HelperCommunic;
import info.lanmelor.customview1.draganddrop.MyTouchListener;
import info.lanmelor.customview1.helper.MainGameViewHelper;
import info.lanmelor.customview1.helper.MessageHandler;
import info.lanmelor.customview1.state.HomeStateGame;
import info.lanmelor.customview1.state.IStateGame;
import info.lanmelor.customview1.state.OnlineStateGame;
import info.lanmelor.game.CommThread;
import info.lanmelor.game.GameEngine;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteHelper;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The start: lays out the game view, makes the SpriteManager, the engine thread and the comm
 * thread to the game server, and keeps what the server told of the player.
 */
public class MainActivity extends Activity {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		GameManager.status = GameManager.STATUS_SPLASH;
		mHandler = new MessageHandler(this);
		MainGameView custView = (MainGameView) findViewById(R.id.custView);
		MainGameView.__SpriteManager = new SpriteManager(this);
		gameEngine = new GameEngine(this, custView);
		gameEngine.startIddle();
		String host = getIntent().hasExtra("host") ? getIntent().getStringExtra("host") : getString(R.string.server_host);
		String port = getIntent().hasExtra("port") ? getIntent().getStringExtra("port") : getString(R.string.server_port);
		commThread = new CommThread(gameEngine, mHandler, host, port);
		mHandlerSendThread = commThread.getHandlerSend();
		commThread.startIddle();
	}

	@Override
	protected void onDestroy() {
		gameEngine.stopThread();
		pushMessage(4, null);
		super.onDestroy();
	}

	public static int convertDpToPixel(int dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static void __setImageResource(View view, int resId) {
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
	 * Hands a request to the comm thread's send handler, keyed by what.
	 */
	public void pushMessage(int what, String text) {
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
		synchronized (MainGameView.__SpriteManager) {
			MainGameView.__SpriteManager.resetCasualties();
			MainGameView.__SpriteManager.setup(MainGameView.resolution);
		}
		custView.resetEnergy();
		GameManager.status = GameManager.STATUS_PLAYING;
		gameEngine.startGame();
	}

	/**
	 * Lays out the card toolbar: one button a card, defensive cards first, the first
	 * BUTTONS_IN_TOOLBAR shown and the rest kept hidden for swapButton.
	 */
	public void __repositionButtons() {
		LinearLayout buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
		buttonBar.removeAllViews();
		List<SpriteType> lstType = new ArrayList<>(__hmPrevEquipment.keySet());
		Collections.sort(lstType, new MainGameViewHelper.ButtonComparator());
		List<View> lstShown = new ArrayList<>();
		List<View> lstHidden = new ArrayList<>();
		int size = GameManager.getWidthButton() > 0 ? GameManager.getWidthButton() : convertDpToPixel(48);
		for (SpriteType sprType : lstType) {
			String label = SpriteHelper.getCardDragDrop(sprType, (MainGameView) findViewById(R.id.custView));
			int resId = getResources().getIdentifier(label, "drawable", getPackageName());
			if (resId == 0)
				continue;
			ImageButton button = new ImageButton(this);
			button.setImageResource(resId);
			button.setScaleType(ImageView.ScaleType.FIT_CENTER);
			button.setTag(sprType);
			button.setOnTouchListener(new MyTouchListener());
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
		for (int i = 0; i < MENU_LABELS.length; i++) {
			final int tab = i + 1;
			Button button = new Button(this);
			button.setText(MENU_LABELS[i]);
			button.setAllCaps(false);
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
		if (index < 0 || lstHidden == null || lstHidden.isEmpty())
			return;
		LinearLayout buttonBar = (LinearLayout) findViewById(R.id.buttonBar);
		View next = lstHidden.remove(0);
		buttonBar.removeView(view);
		buttonBar.addView(next, index, view.getLayoutParams());
		lstShown.set(index, next);
		lstHidden.add(view);
	}

	/** The offline play button: a training battle against the enemy AI. */
	public void doPlayOffline() {
		GameManager._gameType = GameManager.GameType.GAME_TRAINING;
		doStartingPlaying();
	}

	/**
	 * The online play button: the player joins the waiting queue and asks the server for a new
	 * game; its game reply starts the battle or keeps waiting (MessageHandler case 5).
	 */
	public void doPlayOnline() {
		m_isWaitingQueueActive = true;
		GameManager._gameType = GameManager.GameType.GAME_NORMAL;
		GameManager.status = GameManager.STATUS_WAIT_FOE;
		setState(new OnlineStateGame(-1));
		pushMessage(7, String.format(HelperCommunic.REQUEST_NEW_GAME, GameManager.getUserName()));
	}

	/** The waiting-queue button: joins the queue, or leaves it while waiting. */
	public void doWaitingQueue() {
		if (!m_isWaitingQueueActive) {
			doPlayOnline();
			return;
		}
		m_isWaitingQueueActive = false;
		((MainGameView) findViewById(R.id.custView)).setTab(GameManager.getLastTabStatus());
	}

	/** The premium button. */
	public void doPremium() {
	}

	/** The daily reward chest. */
	public void doRewardDaily() {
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
		doStartingPlaying();
		setState(new OnlineStateGame(idMatch));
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
		MainStorage.WriteRecommendPlaced(this, "on");
	}

	/**
	 * Asks the billing service for the premium purchase; only a paid answer would grant it.
	 */
	public void launchPurchasePremium(MainGameView mainGameView) {
		IabHelper iabHelper = new IabHelper(this);
		IabResult result = iabHelper.launchPurchaseFlow("premium");
		mainGameView.setMsg(result.getMessage());
	}

	/**
	 * Records the count of a card; a fresh entry when asked or when the type is new.
	 */
	public void addCardInfo(SpriteType sprType, int count, boolean bCreateNew) {
		if (bCreateNew || !__hmPrevEquipment.containsKey(sprType))
			__hmPrevEquipment.put(sprType, new SprInfo(count));
		else
			__hmPrevEquipment.get(sprType).cardCount = count;
	}
}
