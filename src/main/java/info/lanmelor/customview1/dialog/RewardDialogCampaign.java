/*
 * Shows up to three reward cards in the dialog_reward_campaign layout, each as a title and a card
 * image, in the same way as RewardDialog. The constructor keeps copies of the cards and sprite
 * types. show() fills a slot per card, hides the rest and sets the row's weight sum to the filled
 * count. Either button calls the exit listener when set and closes the dialog.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.Sprite;
import info.lanmelor.sprite.SpriteType;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;

public class RewardDialogCampaign extends BaseCustomDialog implements View.OnClickListener {

    private LoginDialogListener mListener;
    private SpriteCardHelper.CardDescription[] __aCardDesc;
    private SpriteCardHelper.CardDescription __cardDesc;
    private SpriteType[] __aSprType;
    private SpriteManager __spriteManager;

    public interface LoginDialogListener {
        void exit();
    }

    /**
     * Neither array may be null; aSprType must hold a type for every shown card, since show()
     * reads it at each filled slot index, and only the first three cards appear.
     */
    public RewardDialogCampaign(MainActivity activity, SpriteCardHelper.CardDescription[] aCard, SpriteType[] aSprType, SpriteManager spriteManager) {
        super(activity);
        setContentView(R.layout.dialog_reward_campaign);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_resume).setOnClickListener(this);

        __aCardDesc = new SpriteCardHelper.CardDescription[aCard.length];
        int index = 0;
        // New CardDescription objects are built from the given cards and the type array is cloned,
        // so the caller swapping elements afterwards does not change what this dialog shows.
        for (SpriteCardHelper.CardDescription card : aCard) {
            __aCardDesc[index++] = new SpriteCardHelper.CardDescription(card);
        }
        __aSprType = aSprType.clone();
        __spriteManager = spriteManager;

    }

    public void setListener(LoginDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();

        // Texto
        int nCount = 0;
        TextView titel = (TextView) findViewById(R.id.textView1);
        TextView desc = (TextView) findViewById(R.id.textView2);

        // Slot i looks up views by name with suffix i + 1: textView2N, imageView1N and
        // linearLayoutN. With one card, slot 1 is filled, slots 2 and 3 are hidden and nCount is
        // 1.
        for (int i = 0; i < 3; i++) {
            if (__aCardDesc != null && __aCardDesc.length > i) {
                // Find layout id
                int titleId = mParent.getResources().getIdentifier("textView2" + (i + 1), "id", mParent.getPackageName());
                TextView title = (TextView) findViewById(titleId);
                title.setText(__aCardDesc[i].Title);


                // Find layout id
                int imgId = mParent.getResources().getIdentifier("imageView1" + (i + 1), "id", mParent.getPackageName());
                ImageView content = (ImageView) findViewById(imgId);
                // The sprite is created from this slot's type only to get its card image resource
                // id.
                Sprite spr = __spriteManager.__MakeSprite(__aSprType[i], null);
                int idRsrc = spr.getIdCardResource();
                content.setImageResource(idRsrc);

                nCount++;
            } else {
                // Find layout id
                int titleId = mParent.getResources().getIdentifier("textView2" + (i + 1), "id", mParent.getPackageName());
                TextView title = (TextView) findViewById(titleId);
                title.setVisibility(View.INVISIBLE);

                int imgId = mParent.getResources().getIdentifier("imageView1" + (i + 1), "id", mParent.getPackageName());
                ImageView content = (ImageView) findViewById(imgId);
                content.setVisibility(View.INVISIBLE);

                int layoutId = mParent.getResources().getIdentifier("linearLayout" + (i + 1), "id", mParent.getPackageName());
                LinearLayout layout = (LinearLayout) findViewById(layoutId);
                layout.setVisibility(View.INVISIBLE);
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)layout.getLayoutParams();
                // The width is changed on the live params object, so it takes effect on the row's
                // next layout.
                lParams.width = 0;
            }
        }

        // Obtener el layout 0
        int layoutId = mParent.getResources().getIdentifier("linearLayout0", "id", mParent.getPackageName());
        LinearLayout layout = (LinearLayout) findViewById(layoutId);
        // nCount ranges from 0 to 3 and becomes the row's weight sum.
        layout.setWeightSum(nCount);
    }

    @Override
    public void onClick(View v) {
        // Exit and resume act the same: the listener's exit() runs when one is set, then the
        // dialog closes.
        if (v.getId() == R.id.btn_exit) {
            if (mListener != null) {
                mListener.exit();
            }
            dismiss();
        } else if (v.getId() == R.id.btn_resume) {
            if (mListener != null) {
                mListener.exit();
            }
            dismiss();
        }
    }
}
