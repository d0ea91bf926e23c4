/*
 * Shows the dialog_promo_prime2 layout with a close button and a clickable premium area. Tapping
 * either one starts the premium purchase flow on the parent activity, passing it the game view,
 * and then closes the dialog.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;

public class PremiumDialog extends BaseCustomDialog implements View.OnClickListener {

    public PremiumDialog(MainActivity activity, SpriteCardHelper.CardDescription card, SpriteManager spriteManager) {
        super(activity);
        setContentView(R.layout.dialog_promo_prime2);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.dlg_premium).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_exit || v.getId() == R.id.dlg_premium) {
            // The game view is found on the parent activity by its custView id before the purchase
            // flow starts.
            MainGameView mainGameView = (MainGameView) mParent.findViewById(R.id.custView);
            mParent.launchPurchasePremium(mainGameView);
            dismiss();
        }else if (v.getId() == R.id.btn_resume) {
            dismiss();
        }
    }
}
