/*
 * Builds a RelativeLayout that shows one promoted app, with its icon and name, read from static
 * state in AdLoader. Each constructor inflates the layout through initViews and, when the context
 * is an Activity, fills it from AdLoader.currentApp, hiding it when no app is set.
 * getPlayIconEntity moves AdLoader.currentApp through AdLoader.apps but does not touch the views,
 * so a new app appears only when views are filled again.
 */
package wetc.mylibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.rate.AdLoader;
import app.rate.image.AsyncImageLoader;
import app.promo.AppInfo;

import java.util.List;

import wetc.mylibrary.R;

public class SliderPlayRecommendView extends RelativeLayout {
    public ImageView appIconView;
    public TextView appNameView;
    public View playIconLayout;

    public SliderPlayRecommendView(Context context) {
        super(context);
        initViews();
    }
    public SliderPlayRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public SliderPlayRecommendView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Reads AdLoader.currentApp at call time; the icon falls back to gift_default_icon when the
     * loader gives no bitmap.
     */
    private void setPlayIconGiftInfo(final Activity activity) {
        if (AdLoader.currentApp != null) {
            playIconLayout.setVisibility(View.VISIBLE);
            // The listener reads AdLoader.currentApp again at click time, so a later rotation
            // changes which package opens; any exception from openAppPage is printed and not
            // rethrown.
            playIconLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    try {
                        if (activity != null) {
                            AdLoader.openAppPage(activity, AdLoader.currentApp.packageName, "Drawer");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Bitmap bitmap = null;
            if (AdLoader.currentApp != null) {
                AsyncImageLoader imageLoader = new AsyncImageLoader();
                // Loads with AdLoader.context rather than the activity, passing null as the third
                // argument.
                bitmap = imageLoader.loadIcon(AdLoader.context, AdLoader.currentApp, null);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gift_default_icon);
                }
            }
            // The bitmap can still be null if decodeResource fails, so the resource is then set
            // directly.
            if (bitmap == null) {
                appIconView.setImageResource(R.drawable.gift_default_icon);
            } else {
                appIconView.setImageBitmap(bitmap);
            }
            appNameView.setText(AdLoader.currentApp.appName);
        } else {
            playIconLayout.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search the inflated children.
        View rootView = inflate(getContext(), R.layout.sider_recommend_layout, this);
        playIconLayout = rootView.findViewById(R.id.sider_play_icon_layout);
        appIconView = rootView.findViewById(R.id.sider_recommend_icon);
        appNameView = rootView.findViewById(R.id.sider_recommend_app_info);
        // For a non-Activity context the views stay as inflated, with no click handler or app
        // data.
        if (getContext() instanceof Activity) {
            setPlayIconGiftInfo((Activity) getContext());
        }
    }

    public ImageView getAppIconView() {
        return appIconView;
    }

    public TextView getAppNameView() {
        return appNameView;
    }

    /**
     * Gives callers the play icon layout instead of the top of the view hierarchy.
     */
    @Override
    public View getRootView() {
        return playIconLayout;
    }

    // Rotates to the next app in the list; leaves the current app untouched when no list is loaded.
    public void getPlayIconEntity() {
        List<AppInfo> appList = AdLoader.apps;
        // A null list leaves currentApp as it was, while an empty list clears it, which hides the
        // layout when views are next filled.
        if (appList != null) {
            int size = appList.size();
            if (size == 0) {
                AdLoader.currentApp = null;
            } else {
                // Post-increment uses the current index and advances it for the next call, and the
                // modulo wraps it. For example, playIconIndex 5 with 3 apps picks item 2 and leaves
                // playIconIndex at 6.
                AdLoader.currentApp = AdLoader.apps.get((AdLoader.playIconIndex++) % size) ;
            }
        }
    }
}
