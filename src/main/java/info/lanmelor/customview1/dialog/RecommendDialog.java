/*
 * Shows the dialog_recommend layout and, once shown, puts the place_recommend_please string into
 * its timer text. The resume button starts the recommend flow on the parent activity with the game
 * view and then closes the dialog; the exit button only closes it.
 */
package info.lanmelor.customview1.dialog;

import android.view.View;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.MainGameView;
import info.lanmelor.customview1.R;
import info.lanmelor.sprite.manager.SpriteManager;
import info.lanmelor.sprite.manager.helper.SpriteCardHelper;

public class RecommendDialog extends BaseCustomDialog implements View.OnClickListener {

    public RecommendDialog(MainActivity activity, SpriteCardHelper.CardDescription card, SpriteManager spriteManager) {
        super(activity);
        setContentView(R.layout.dialog_recommend);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_resume).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();

        // The message comes from string resources, so it follows the device language, and it is
        // set again on every show.
        String msg = mParent.getString(R.string.place_recommend_please);

        // Texto
        TextView titel = (TextView) findViewById(R.id.timer);
        titel.setText(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (v.getId() == R.id.btn_resume || v.getId() == R.id.dlg_premium) {
            // The game view is looked up on the activity by its custView id and handed to
            // launchRecommend.
            MainGameView mainGameView = (MainGameView) mParent.findViewById(R.id.custView);
            mParent.launchRecommend(mainGameView);
            dismiss();
        }else if (v.getId() == R.id.btn_exit) {
            dismiss();
        }
    }
}
