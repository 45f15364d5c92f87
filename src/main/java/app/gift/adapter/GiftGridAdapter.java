/*
 * Feeds a grid of promoted apps, one cell per AppInfo, showing the app name and an icon. The list
 * in apps is read by position in getCount, getItem and getView, and GiftItemClickListener reads
 * the same list by the clicked position. Cells are recycled through a view holder kept in the
 * view's tag. The icon view's own tag holds the icon URL, so a late image load lands only on a
 * cell that still shows that app.
 */
package app.gift.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.rate.AdLoader;
import app.rate.image.AsyncImageLoader;
import app.promo.AppInfo;

import java.util.ArrayList;
import java.util.List;

import wetc.mylibrary.R;

/**
 * 礼物的gridView适配器
 */
public class GiftGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public AsyncImageLoader imageLoader;
    public List<AppInfo> apps;

    /**
     * 构造
     *
     */
    public GiftGridAdapter(final Context context, final List apps) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (apps != null) {
            this.apps = apps;
        } else {
            this.apps = new ArrayList<AppInfo>();
        }

        this.inflater = LayoutInflater.from(context);
        imageLoader = new AsyncImageLoader();
    }

    /**
     * 设置列表数据
     *
     * @param apps
     */
    public void setApps(final List<AppInfo> apps) {
        // Only swaps the list; the caller must call notifyDataSetChanged for the grid to redraw.
        if (apps != null) {
            this.apps = apps;
        } else {
            this.apps = new ArrayList<AppInfo>();
        }
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        return apps.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;

        // A fresh cell is inflated and its views looked up once; recycled cells reuse the holder
        // taken from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_grid, null);
            holder = new GiftViewHolder();
            holder.icon = convertView.findViewById(R.id.iv_gift_icon);
            holder.title = convertView.findViewById(R.id.tv_gift_title);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        final AppInfo item = apps.get(position);
        holder.title.setText(item.appName);
        // Tags the icon with this app's URL before the load starts, so the callback can tell
        // whether the cell was reused in the meantime.
        holder.icon.setTag(item.iconUrl);
        final ImageView icon = holder.icon;
        Bitmap bitmap = imageLoader.loadIcon(AdLoader.context, item,
                new AsyncImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(String url, Bitmap bitmap) {
                        // 视图已被复用给别的应用时不再设置
                        if (null != bitmap && url.equals(icon.getTag())) {
                            icon.setImageBitmap(bitmap);
                        }
                    }
                });
        // 如果获取不, 则加载默认
        if (bitmap == null) {
            // loadIcon gave no bitmap yet, so the default icon stands in until the callback, if it
            // fires, sets the real one.
            holder.icon.setImageResource(R.drawable.gift_default_icon);
        } else {
            holder.icon.setImageBitmap(bitmap);
        }

        return convertView;
    }

    public class GiftViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
