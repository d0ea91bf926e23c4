/*
 * Shows one card's details: title, description, icon, count, level and whichever stats its
 * property map holds. The constructor keeps the card and sprite manager, show() fills the views
 * after super.show(), and both buttons just dismiss. Stats use String.format, so decimals follow
 * the default locale's separator.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;

public class TroopDialog extends BaseCustomDialog implements View.OnClickListener{
	private LoginDialogListener mListener;
	/**
	 * Holds the caller's reference; show() reads it each time it runs.
	 */
	private SpriteCardHelper.CardDescription __cardDesc;
	private SpriteManager __spriteManager;

	public TroopDialog(MainActivity activity, SpriteCardHelper.CardDescription card, SpriteManager spriteManager) {
		super(activity);
		setContentView(R.layout.dialog_troop4);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_resume).setOnClickListener(this);
		__cardDesc = card;
		__spriteManager = spriteManager;
	}
	public void setListener(LoginDialogListener listener) {
		mListener = listener;
	}
	/**
	 * Writes a property with one decimal into a text view; a null map or missing key leaves the
	 * view as laid out.
	 */
	protected void _setTextView(int id, SpriteCardHelper.CardDescription.SpriteCardProperty prop){
		if (__cardDesc.hmPropVal != null && __cardDesc.hmPropVal.containsKey(prop)) {
			float fVal = __cardDesc.hmPropVal.get(prop);
			TextView text = (TextView) findViewById(id);
			text.setText(String.format("%.1f", fVal));
		}
	}
	/**
	 * The property's float value is cast to int and used as a drawable resource id; a missing key
	 * changes nothing.
	 */
	protected void _setImageView(int id, SpriteCardHelper.CardDescription.SpriteCardProperty prop){
		if (__cardDesc.hmPropVal != null && __cardDesc.hmPropVal.containsKey(prop)){
			float fVal = __cardDesc.hmPropVal.get(prop);
			ImageView img = (ImageView)findViewById(id);
			img.setImageResource((int)fVal);
		}
	}
	@Override
	public void show(){
		super.show();
		TextView title = (TextView)findViewById(R.id.textView1);
		title.setText(__cardDesc.Title);
		TextView desc = (TextView)findViewById(R.id.textView2);
		desc.setText(__cardDesc.Description);
		// With no property map only title and description are set; icon, count, level and stats
		// keep their layout values.
		if(__cardDesc.hmPropVal != null){
			// The level comes from the card count and drives both the DPS scaling and the level
			// label.
			int level = GameManager.getLevelByCount(__cardDesc.Count);
			float fVal;
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.ENERGY)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.ENERGY);
				TextView text = (TextView)findViewById(R.id.energy);
				text.setText(String.format("%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.LIFE)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.LIFE);
				TextView text = (TextView)findViewById(R.id.life);
				text.setText(String.format("%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.SPEED)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.SPEED);
				TextView text = (TextView)findViewById(R.id.speed);
				text.setText(String.format("%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.DAMAGE)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.DAMAGE);
				TextView text = (TextView)findViewById(R.id.damage);
				text.setText(String.format("%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.DPS)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.DPS);
				// scale damage per second by the level's increment percentage
				int life = GameManager.getLifeIncrementByLevel(100, level);
				// E.g. a DPS of 10 with an increment of 120 gives 10 × 120 / 100 = 12.0; fVal is
				// float, so the division keeps fractions.
				fVal = fVal * life / 100;
				TextView text = (TextView)findViewById(R.id.dps);
				text.setText(String.format("%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.RANGE)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.RANGE);
				TextView text = (TextView)findViewById(R.id.range);
				text.setText(String.format("%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.ATTACK_SPEED)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.ATTACK_SPEED);
				TextView text = (TextView)findViewById(R.id.textASpeed);
				text.setText(String.format("AS:%.1f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.ATTACK_AREA)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.ATTACK_AREA);
				TextView text = (TextView)findViewById(R.id.textArea);
				// The area is rounded to a whole number, e.g. 2.6 shows as AoE:3.
				text.setText(String.format("AoE:%.0f", fVal));
			}
			if(__cardDesc.hmPropVal.containsKey(SpriteCardHelper.CardDescription.SpriteCardProperty.CARD)) {
				fVal = __cardDesc.hmPropVal.get(SpriteCardHelper.CardDescription.SpriteCardProperty.CARD);
				ImageView img = (ImageView)findViewById(R.id.icon);
				int id;
				// The CARD value, truncated to int, picks a drawable from the shared map; unknown
				// keys, like cards without CARD, fall back to the sprite's own card image.
				if(SpriteCardHelper.__hmCardPDrawable.containsKey((int)fVal))
					id = SpriteCardHelper.__hmCardPDrawable.get((int)fVal);
				else{
					Sprite spr = __spriteManager.__MakeSprite(__cardDesc.sprType, null);
					id = spr.getIdCardResource();
				}
				img.setImageResource(id);
			}
			else{
				ImageView img = (ImageView)findViewById(R.id.icon);
				Sprite spr = __spriteManager.__MakeSprite(__cardDesc.sprType, null);
				int id = spr.getIdCardResource();
				img.setImageResource(id);
			}
			TextView text = (TextView)findViewById(R.id.textCount);
			// The count is shown raw under a "Cards:" label.
			text.setText("Cards:\n"+__cardDesc.Count);

			String sFormat = "%d";
			TextView textLvl = (TextView)findViewById(R.id.level);
			textLvl.setText(String.format(sFormat, level));
		}
	}
	public interface LoginDialogListener {
		public void exit();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_exit)
			dismiss();
		else if(v.getId() == R.id.btn_resume)
			dismiss();
	}
}
