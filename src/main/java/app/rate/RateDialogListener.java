/*
 * One click listener for every view of the rating dialog, dispatching on view id. Its state lives
 * in the static AdLoader.noShow and AdLoader.starCount and in the APP_RATE preference, which marks
 * the app as rated. One to three stars light up to the tapped star and keep the dialog open; four
 * or five stars close it and open the market page. Cancel closes it and then either calls the
 * activity back or finishes it.
 */
package app.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.rate.callback.RateCallback;

import wetc.mylibrary.R;

// 评分对话框监听器
public final class RateDialogListener implements View.OnClickListener{
	  public final AlertDialog dialog;
	  public final Activity activity;
	  public final SharedPreferences preferences;
	  /**
	   * When true, the activity must implement RateCallback, or the cast on cancel throws
	   * ClassCastException.
	   */
	  public final boolean useCallback;  // 用回调方式

	  public RateDialogListener(final ImageView noShowIcon,
	                            final TextView noShowText,
	                            final SharedPreferences preferences,
	                            final AlertDialog dialog,
                                final Activity activity,
	                            final boolean useCallback,
								final ImageView star1,
								final ImageView star2,
								final ImageView star3,
								final ImageView star4,
								final ImageView star5){
		  this.noShowIcon = noShowIcon;
		  this.noShowText = noShowText;
		  this.preferences = preferences;
		  this.dialog = dialog;
		  this.activity = activity;
		  this.useCallback = useCallback;
		  this.star1 = star1;
		  this.star2 = star2;
		  this.star3 = star3;
		  this.star4 = star4;
		  this.star5 = star5;
	  }

	@Override
	public void onClick(View v) {
        // no more button
		if(v.getId() == R.id.noshowagain_layout){
			// Flips AdLoader.noShow and the look to match: from true it shows nomorebtn with
			// darker text (66) and turns false; from false it shows nomorebtn_on_on with lighter
			// text (153) and turns true.
			if(AdLoader.noShow) {
				noShowIcon.setImageResource(R.drawable.nomorebtn);
				noShowText.setTextColor(Color.rgb(66, 66, 66));
				AdLoader.noShow=false;

			}else{
				noShowText.setTextColor(Color.rgb(153, 153, 153));
				noShowIcon.setImageResource(R.drawable.nomorebtn_on_on);
				AdLoader.noShow=true;
			}
            // cancelled
		}else if (v.getId() == R.id.cancel_rate) {
			// APP_RATE is saved only if the user opted out; otherwise cancel leaves the preference
			// untouched.
			if(AdLoader.noShow){
				preferences.edit().putBoolean("APP_RATE", true).commit();
			}
			dialog.cancel();
			// A star tapped earlier, e.g. one that set starCount to 2, earns the thank-you toast
			// before the activity is called back or finished.
			if(AdLoader.starCount > 0)
				Toast.makeText(activity, " Thank you very much for your stars! ", Toast.LENGTH_SHORT).show();
			// 评论后结束评论窗口
			if(useCallback){
				((RateCallback) activity).onRated();
			}else{
				activity.finish(); // close this activity
			}
		}else if(v.getId() == R.id.rate_star_img1){ // 点击一星
			// Lights the stars up to the tapped one and dims the rest of the first three;
			// starCount records the choice for the toast on cancel.
			star1.setImageResource(R.drawable.star_on);
			star2.setImageResource(R.drawable.star);
			star3.setImageResource(R.drawable.star);
			AdLoader.starCount = 1;

			// Writes APP_RATE only when isRated reports it unset, so a tap marks the app rated
			// without closing the dialog.
			if(!AdLoader.isRated(activity)){
				preferences.edit().putBoolean("APP_RATE", true).commit();
			}
		}
		else if(v.getId() == R.id.rate_star_img2){ // 点击两星
			star1.setImageResource(R.drawable.star_on);
			star2.setImageResource(R.drawable.star_on);
			star3.setImageResource(R.drawable.star);
			AdLoader.starCount = 2;

			if(!AdLoader.isRated(activity)){
				preferences.edit().putBoolean("APP_RATE", true).commit();
			}
		}
		else if(v.getId() == R.id.rate_star_img3){ // 点击三星
			star1.setImageResource(R.drawable.star_on);
			star2.setImageResource(R.drawable.star_on);
			star3.setImageResource(R.drawable.star_on);
			AdLoader.starCount = 3;

			if(!AdLoader.isRated(activity)){
				preferences.edit().putBoolean("APP_RATE", true).commit();
			}
		}
		else if(v.getId() == R.id.rate_star_img4){ // 点击四星
			star1.setImageResource(R.drawable.star_on);
			star2.setImageResource(R.drawable.star_on);
			star3.setImageResource(R.drawable.star_on);
			star4.setImageResource(R.drawable.star_on);
			// 去应用商店评分

				dialog.dismiss();
				// Four or five stars end the dialog here and send the user to the market;
				// starCount is left unchanged.
				AdLoader.openMarket(activity);

				if(!AdLoader.isRated(activity)){
					preferences.edit().putBoolean("APP_RATE", true).commit();
				}

		}
		else if(v.getId() == R.id.rate_star_img5){ // 点击五星
			star1.setImageResource(R.drawable.star_on);
			star2.setImageResource(R.drawable.star_on);
			star3.setImageResource(R.drawable.star_on);
			star4.setImageResource(R.drawable.star_on);
			star5.setImageResource(R.drawable.star_on);
			// 去应用商店评分
			dialog.dismiss();
			AdLoader.openMarket(activity);

			if(!AdLoader.isRated(activity)){
				preferences.edit().putBoolean("APP_RATE", true).commit();
			}
		}
	}

	/**
	 * Views set once in the constructor; the click branches repaint them.
	 */
	public final ImageView noShowIcon;
	public final TextView noShowText;
	public final ImageView star1;
	public final ImageView star2;
	public final ImageView star3;
	public final ImageView star4;
	public final ImageView star5;

}
