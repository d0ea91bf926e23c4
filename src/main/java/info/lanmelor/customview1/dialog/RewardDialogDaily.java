/*
 * Shows the daily reward: up to three cards side by side or, while none are stored, a chest in the
 * middle slot with a countdown to the unlock time and an option to pay gold instead of waiting.
 * show() draws the views through doShowCards() and, in chest mode, starts a one-minute timer that
 * checks the unlock time every second. When the wait ends or gold is paid, doReloadCards()
 * rebuilds the cards from the JSON kept in MainStorage and doShowCards() redraws the same views.
 * onClick() routes the buttons and the chest image to the listener.
 */
package info.lanmelor.customview1.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainStorage;
import info.lanmelor.customview1.R;
import info.lanmelor.customview1.helper.MessageHandler;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDialogDaily  extends BaseCustomDialog implements View.OnClickListener{
	private RewardDialogListener mListener;
	private SpriteCardHelper.CardDescription __cardDesc;
	/**
	 * Gold needed to open the chest early, twenty times the game's multiplier; it appears in the
	 * timer text and is passed to spendGold().
	 */
	private final int __goldOpen = GameManager.REWARD_DAILY_GOLD_MULT * 20;
	private SpriteManager __spriteManager;
	private SpriteCardHelper.CardDescription[] __aCardDesc;
	private SpriteType[] __aSprType;
	/**
	 * Created only by show() in chest mode; doPayInsteadWait() and the exit button cancel it, so
	 * they rely on show() having run with no cards.
	 */
	private CountDownTimer myCountDown;

	public RewardDialogDaily(MainActivity activity, SpriteCardHelper.CardDescription[] aCard, SpriteType[] aSprType, SpriteManager spriteManager) {
		super(activity);
		setContentView(R.layout.dialog_reward_daily_2);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_resume).setOnClickListener(this);
		// An empty array selects chest mode in doShowCards() and show().
		__aCardDesc = new SpriteCardHelper.CardDescription[aCard.length];
		int i=0;
		for(SpriteCardHelper.CardDescription c : aCard)
			__aCardDesc[i++] = new SpriteCardHelper.CardDescription(c);
		__aSprType = aSprType.clone();
		__spriteManager = spriteManager;
	}
	public void setListener(RewardDialogListener listener) {
		mListener = listener;
	}
	private void doShowCards(){
		int nCount = 0;
		TextView view = (TextView)findViewById(R.id.textView1);
		// Slot N uses views named textView2N, imageView1N and linearLayoutN, looked up by name at
		// run time; a slot with no card has all three hidden and is not counted.
		for(int i=0; i<3; i++){
			int id;
			if (__aCardDesc == null || __aCardDesc.length <= i) {
				id = mParent.getResources().getIdentifier("textView2" + (i + 1), "id",
						mParent.getPackageName());
				TextView title = (TextView)findViewById(id);
				title.setVisibility(View.INVISIBLE);

				id = mParent.getResources().getIdentifier("imageView1" + (i + 1), "id",
						mParent.getPackageName());
				ImageView image = (ImageView)findViewById(id);
				image.setVisibility(View.INVISIBLE);
				id = mParent.getResources().getIdentifier("linearLayout" + (i + 1), "id",
						mParent.getPackageName());
				LinearLayout linear = (LinearLayout) findViewById(id);
				linear.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) linear.getLayoutParams();
				continue;
			}
			id = mParent.getResources().getIdentifier("textView2"+(i+1), "id",
				mParent.getPackageName());
			TextView title = (TextView)findViewById(id);
			title.setText(__aCardDesc[i].Title);
			title.setVisibility(View.VISIBLE);

			id = mParent.getResources().getIdentifier("imageView1" + (i + 1), "id",
					mParent.getPackageName());
			ImageView image = (ImageView)findViewById(id);
			Sprite spr = __spriteManager.__MakeSprite(__aCardDesc[i].sprType, null);
			int drawableId = spr.getIdCardResource();
			image.setImageResource(drawableId);
			image.setVisibility(View.VISIBLE);
			// Card images take no clicks; this also clears a chest listener left on the middle
			// image by an earlier chest-mode draw.
			findViewById(id).setOnClickListener(null);

			id = mParent.getResources().getIdentifier("linearLayout"+(i+1), "id",
					mParent.getPackageName());
			LinearLayout linear = (LinearLayout)findViewById(id);
			linear.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)linear.getLayoutParams();
			nCount++;
		}
		int id = mParent.getResources().getIdentifier("linearLayout0", "id",
				mParent.getPackageName());
		LinearLayout linear = (LinearLayout)findViewById(id);
		linear.setWeightSum(nCount);

		TextView timer = (TextView)findViewById(R.id.timer);
		if (__aCardDesc.length == 0) {
			// no cards yet: the middle slot shows a chest that can be opened for gold
			timer.setVisibility(View.VISIBLE);
			// Index 1 is the middle slot, so the chest uses imageView12, the same id that
			// onClick() checks.
			int i = 1;
			id = mParent.getResources().getIdentifier("textView2" + (i + 1), "id",
					mParent.getPackageName());
			TextView title = (TextView)findViewById(id);
			title.setText(""+__goldOpen);
			title.setVisibility(View.INVISIBLE);

			id = mParent.getResources().getIdentifier("imageView1" + (i + 1), "id",
					mParent.getPackageName());
			ImageView image = (ImageView)findViewById(id);
			Sprite spr = __spriteManager.__MakeSprite(SpriteType.SPRITE_CHEST, null);
			int drawableId = spr.getIdCardResource();
			image.setImageResource(drawableId);

			image.setVisibility(View.VISIBLE);
			// The chest only takes clicks, and resume only stays visible, when the player holds at
			// least the opening cost; otherwise only the countdown remains.
			if (GameManager.getGold() >= __goldOpen)
				findViewById(id).setOnClickListener(this);

			id = mParent.getResources().getIdentifier("linearLayout"+(i+1), "id",
					mParent.getPackageName());
			LinearLayout linear2 = (LinearLayout)findViewById(id);
			linear2.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)linear2.getLayoutParams();
			if (GameManager.getGold() < __goldOpen)
				findViewById(R.id.btn_resume).setVisibility(View.INVISIBLE);
		}
		else{
			timer.setVisibility(View.INVISIBLE);
			findViewById(R.id.btn_exit).setVisibility(View.INVISIBLE);
			findViewById(R.id.btn_resume).setVisibility(View.VISIBLE);
		}
	}
	private void doReloadCards(){
		SpriteCardHelper.CardDescription aCardDescription[] = null;
		// Expects a JSON array of objects with integer "card" and "count" fields; card ids are
		// one-based, so card 1 maps to SpriteType.values()[0].
		String sCard = MainStorage.ReadRewardDaily(mParent);
		SpriteType[] aSpType = new SpriteType[3];
		JSONArray jCard = null;
		if(sCard != null && !sCard.isEmpty()) {
			try {
				jCard = new JSONArray(sCard);
				// This pass only checks that every entry parses; on a JSON error the stored string
				// is cleared and the method returns with the current cards unchanged.
				for (int i = 0; i < jCard.length(); i++) {
					JSONObject jOnj = jCard.getJSONObject(i);
					int card_id = jOnj.getInt("card");
					SpriteType spr = SpriteType.values()[card_id - 1];
					int count = jOnj.getInt("count");
				}
			} catch (JSONException e) {
				aCardDescription = null;
				MainStorage.WriteRewardDaily(mParent, "");
				return;
			}
		}
		if(jCard != null && jCard.length() > 0) {
			// Always three slots, read from entries 0 to 2; a shorter array throws JSONException
			// and returns early, leaving __aCardDesc as it was.
			aCardDescription = new SpriteCardHelper.CardDescription[3];
			for(int i=0; i<aCardDescription.length; i++){
				try {
					JSONObject jOnj = jCard.getJSONObject(i);
					int card_id = jOnj.getInt("card");
					SpriteType spr = SpriteType.values()[card_id-1];
					int count = jOnj.getInt("count");
					// A count of zero or less leaves its slot null; a kept entry uses its count as
					// title and description, e.g. count 5 shows "5".
					if(count > 0) {
						aSpType[i] = spr;
						aCardDescription[i] = new SpriteCardHelper.CardDescription("" + count, "" + count, null);
						aCardDescription[i].sprType = spr;
						aCardDescription[i].Count = count;
					}
				} catch (JSONException e) {
					aCardDescription = null;
					return;
				}
			}
		}
		else aCardDescription = new SpriteCardHelper.CardDescription[0];

		// A missing or empty store gives a zero-length array, which puts the dialog back in chest
		// mode.
		__aCardDesc = new SpriteCardHelper.CardDescription[aCardDescription.length];
		int i=0;
		for(SpriteCardHelper.CardDescription c : aCardDescription)
			__aCardDesc[i++] = new SpriteCardHelper.CardDescription(c);
	}
	@Override
	public void show(){
		super.show();
		TextView view = (TextView)findViewById(R.id.textView1);
		TextView view2 = (TextView)findViewById(R.id.textView2);
		doShowCards();
		if (__aCardDesc.length == 0) {
			String dtStart = MainStorage.ReadRewardDate(mParent);
			// The quoted 'Z' is a literal, so parse and format both use the default time zone and
			// stored values round-trip. A missing or unreadable date restarts the wait from now
			// and saves that time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			Date date = null;
			try {
				date = format.parse(dtStart);
			} catch (ParseException e) {
				date = new Date();
				dtStart = format.format(date);
				MainStorage.WriteRewardDate(mParent, dtStart);
			}
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.HOUR, GameManager.REWARD_DIALOG_HOURS);
			Date startDate = c.getTime();

			final int AUTO_DISMISS_MILLIS = 60000;
			// Ticks each second for one minute; if the unlock time has not come by then,
			// onFinish() closes the dialog.
			myCountDown = new CountDownTimer(AUTO_DISMISS_MILLIS, 1000) {
				@Override public void onTick(long millisUntilFinished) {
					Date date = new Date();
					long diff = startDate.getTime() - date.getTime();
					// At the unlock time the handler is told with true, the cards are reloaded and
					// redrawn, and cancel() stops the timer so onFinish() never dismisses the
					// dialog.
					if (false || diff <= 0) {
						((MessageHandler) mParent.mHandler).__doHookRewardDaily(true);
						doReloadCards();
						doShowCards();
						cancel();
					} else {
						long seconds = 1000;
						long minutes = seconds * 60;
						long hours = minutes * 60;
						// Splits the remaining milliseconds, e.g. 3,723,000 ms gives 1 h, 2 min, 3
						// s, shown as 01:02:03 under the gold cost.
						long hoursLeft = diff/hours;
						diff %= hours;
						long minutesLeft = diff/minutes;
						long secondsLeft = diff%minutes/seconds;
						 String msg = "" + __goldOpen + " " + mParent.getString(R.string.pay_gold_wait);
						String msg2 = String.format("%02d:%02d:%02d",
								hoursLeft,
								minutesLeft,
								secondsLeft);
						msg += "\n" + msg2;
						TextView title = (TextView) findViewById(R.id.timer);

						title.setText(msg);
					}
				}

				@Override
				public void onFinish()
				{
					dismiss();
				}
			}.start();
		}
	}
	/**
	 * ok() receives the collected cards, exit() reports leaving by the exit button, spendGold()
	 * receives the opening cost.
	 */
	public interface RewardDialogListener {
		public void ok(SpriteCardHelper.CardDescription[] aCard);
		public void exit();
		public void spendGold(int sum);
	}
	/**
	 * Charges the cost through the listener, then stores now minus REWARD_DIALOG_HOURS as the
	 * start, so the unlock time that show() computes is the current moment. The handler is told
	 * with false and the cards are reloaded and redrawn.
	 */
	private void doPayInsteadWait(){
		if (mListener != null) {
			mListener.spendGold(__goldOpen);
		}
		myCountDown.cancel();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		Date date = null;
		date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.HOUR, - GameManager.REWARD_DIALOG_HOURS);
		Date startDate = c.getTime();
		String dtStart = format.format(startDate);
		MainStorage.WriteRewardDate(mParent, dtStart);
		((MessageHandler) mParent.mHandler).__doHookRewardDaily(false);
		doReloadCards();
		doShowCards();
	}
	@Override
	public void onClick(View v) {
		int id = mParent.getResources().getIdentifier("imageView1" + (2), "id",
				mParent.getPackageName());
		if(v.getId() == id){
			doPayInsteadWait();
		}
		else if(v.getId() == R.id.btn_exit){
			// Exit shows only with the chest, whose countdown then runs.
			myCountDown.cancel();
			if (mListener != null) {
				mListener.exit();
			}
			dismiss();
		}
		else if(v.getId() == R.id.btn_resume) {
			// With no cards, resume pays gold instead of waiting; with cards it hands them to ok()
			// and closes.
			if (__aCardDesc.length == 0) {
				doPayInsteadWait();
			}
			else {
				if (mListener != null) {
					mListener.ok(__aCardDesc);
				}
				dismiss();
			}
		}
	}
}
