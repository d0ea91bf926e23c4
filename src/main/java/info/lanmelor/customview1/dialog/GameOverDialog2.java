/*
 * Shows the end-of-game result in the game_over_win layout, with a title and text picked by the
 * game result and two counters for friend and foe. The constructor inflates the layout, wires the
 * exit and resume buttons to onClick and stores the result and counts. show() then fills the views
 * and animates each counter from 0 to its total over one second, fading the icon in with the
 * friend count. The foe counter's right margin is measured after layout and again when its
 * animation ends. Both buttons only dismiss the dialog.
 */
package info.lanmelor.customview1.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.lanmelor.customview1.MainActivity;
import info.lanmelor.customview1.R;
import info.lanmelor.game.GameManager;

public class GameOverDialog2 extends BaseCustomDialog implements View.OnClickListener {

    final private boolean new_version = true;

    private LoginDialogListener mListener;
    private MainActivity m_parent;
    private GameManager.GameResult __bWin;
    private GameOverDialogInfo __gameOverDialogInfo;

    public interface LoginDialogListener {
        void exit();
    }

    public enum GameOverDialogType {
        GAME_OVER_WIN, GAME_OVER_LOSE, GAME_OVER_DRAW, ;
    }
    /**
     * Carries the two totals shown at game end; show() uses them as the end values of its
     * counters, so a negative value makes that counter run down from 0.
     */
    public static class GameOverDialogInfo
    {
        public int friendCount;
        public int foeCount;

        public GameOverDialogInfo(int friendCount, int foeCount) {
            this.friendCount = friendCount;
            this.foeCount = foeCount;
        }
    }

    /**
     * gameOverDialogInfo must be non-null, because show() reads its counts without a check; win
     * picks the texts and background in show().
     */
    public GameOverDialog2(MainActivity activity, GameManager.GameResult win, GameOverDialogInfo gameOverDialogInfo) {
        super(activity);
        m_parent = activity;
        setContentView(R.layout.game_over_win);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.btn_resume).setOnClickListener(this);

        // Guardar estados de Win
        __bWin = win;
        __gameOverDialogInfo = gameOverDialogInfo;
    }

    public void setListener(LoginDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // Everything below runs on each show(), so showing the dialog again resets the texts and
        // restarts both counters from 0.
        super.show();

        // Texto
        TextView titel = (TextView) findViewById(R.id.textView1);
        titel.setText("");
        TextView desc = (TextView) findViewById(R.id.textView2);
        ImageView image = (ImageView) findViewById(R.id.icon);
        RelativeLayout bng = (RelativeLayout) findViewById(R.id.mainLayout);
        bng.getWidth();

        // Only the lose and tie cases swap in a background drawable; the win case keeps the
        // layout's own background, and any other result leaves the blank title set above.
        switch (__bWin) {
            case GAME_WIN:
                titel.setText("You Win");
                desc.setText("You Win");
                image.setVisibility(View.INVISIBLE);
                break;
            case GAME_LOSE:
                titel.setText("You Lose");
                desc.setText("You Lose");
                image.setVisibility(View.INVISIBLE);
                bng.setBackgroundResource(R.drawable.dialog_bg_lose);
                break;
            case GAME_TIE:
                titel.setText("It's a Tie");
                desc.setText("It's a Tie");
                image.setVisibility(View.INVISIBLE);
                bng.setBackgroundResource(R.drawable.dialog_bg_tie);
                break;
        }

        // The margins below take shares of this width: 150/400 before the friend counter and
        // 50/400 for the foe counter's right side.
        int valueInPixels = (int) m_parent.getResources().getDimension(R.dimen.dialog_width);

        // Calcular el valor en pixels del 50/400 x 400 ^valueInPixels^
        int i = (int) Math.round((50.0f * valueInPixels) / (400.0));
        // Example: with a dialog width of 800 px, marginLeft = round(150 * 800 / 400) = 300 px.
        int marginLeft = (int) Math.round((150.0f * valueInPixels) / (400.0));

        TextView desc1 = (TextView) findViewById(R.id.friend);
        // Donde se colocara cada elemento
        desc1.setText(String.format("%d", __gameOverDialogInfo.friendCount));
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(marginLeft, 0, 0, 0);
        // New params replace whatever the layout gave this view, so only wrap_content and the left
        // margin remain.
        desc1.setLayoutParams(buttonLayoutParams);

        desc = (TextView) findViewById(R.id.foe);
        // Donde se colocara cada elemento
        final TextView fDesc = (TextView) findViewById(R.id.foe);
        desc.setText(String.format("%d", __gameOverDialogInfo.foeCount));
        // post() waits until the view has been laid out, since getWidth() returns 0 before that.
        // The right margin is 50/400 of the dialog width minus the text width: for 800 px and a 40
        // px wide text, 100 - 40 = 60 px; a text wider than that share gives a negative margin.
        desc.post(new Runnable() {
            @Override
            public void run() {
                int px = fDesc.getWidth();
                int dp = Math.round(px * m_parent.getResources().getDisplayMetrics().scaledDensity);
                int marginRight = (int) Math.round((50.0f * valueInPixels) / (400.0));

                marginRight = marginRight - px;

                TextView desc = (TextView) findViewById(R.id.foe);
                LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.setMargins(0, 0, marginRight, 0);
                desc.setLayoutParams(buttonLayoutParams);
            }
        });

        //Initialize a ValueAnimator object
        // Desde 0 hasta friendCount con una duracion de 1 seg
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, __gameOverDialogInfo.friendCount);
        // Counts from 0 to friendCount in 1000 ms; the default interpolator makes the count move
        // slowly at both ends.
        valueAnimator.setDuration(1000);
        //Set an listener to it for monitoring its update states
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update TextView score one by one
                TextView desc = (TextView) findViewById(R.id.friend);
                desc.setText(valueAnimator.getAnimatedValue().toString());
                ImageView image = (ImageView) findViewById(R.id.icon);
                TimeInterpolator interpolator = valueAnimator.getInterpolator();
                float fraction = valueAnimator.getAnimatedFraction();
                IntEvaluator intEvaluator = new IntEvaluator();
                // La fraccion interpolada es una escala de 0.0f a 1.0f
                int alpha = intEvaluator.evaluate(interpolator.getInterpolation(fraction), 0, 255);
                image.setImageAlpha(alpha);
            }
        });
        valueAnimator.start();

        //Initialize a ValueAnimator object
        // Desde 0 hasta foeCount con una duracion de 1 seg
        ValueAnimator valueAnimatorFoe = ValueAnimator.ofInt(0, __gameOverDialogInfo.foeCount);
        valueAnimatorFoe.setDuration(1000);
        //Set an listener to it for monitoring its update states
        valueAnimatorFoe.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update TextView score one by one
                TextView desc = (TextView) findViewById(R.id.foe);
                desc.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimatorFoe.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Donde se colocara cada elemento
                final TextView fDesc = (TextView) findViewById(R.id.foe);
                // The foe text reaches its final value only when this animation ends, so the
                // margin is measured again for that final width after the next layout pass.
                fDesc.post(new Runnable() {
                    @Override
                    public void run() {
                        int px = fDesc.getWidth();
                        int dp = Math.round(px * m_parent.getResources().getDisplayMetrics().scaledDensity);
                        int marginRight = (int) Math.round((50.0f * valueInPixels) / (400.0));

                        marginRight = marginRight - px;

                        TextView desc = (TextView) findViewById(R.id.foe);
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonLayoutParams.setMargins(0, 0, marginRight, 0);
                        desc.setLayoutParams(buttonLayoutParams);
                    }
                });
            }
        });
        valueAnimatorFoe.start();
    }

    @Override
    public void onClick(View v) {
        // Exit and resume both just close the dialog; neither calls the stored listener.
        if (v.getId() == R.id.btn_exit) {
            dismiss();
        } else if (v.getId() == R.id.btn_resume) {
            dismiss();
        }
    }
}
