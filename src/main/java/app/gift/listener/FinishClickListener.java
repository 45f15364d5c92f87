/*
 * Click handler that finishes the given GiftActivity, closing the page whenever the view it is
 * attached to is clicked.
 */
package app.gift.listener;

import android.view.View;

import wetc.mylibrary.activity.GiftActivity;

/**
 * 关闭页面
 *
 */
public class FinishClickListener implements View.OnClickListener {
    public final GiftActivity activity;

    public FinishClickListener(GiftActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
