/*
 * Feeds a PinnedHeaderListView with a flat list of Wi-Fi rows and category header rows supplied by
 * a ListPresenter. registerPresenter copies the presenter's data and separator positions into
 * dataList and separators. updateData later swaps both on the UI thread while holding a lock on
 * each, then notifies the list. getView builds or rebinds item and header rows through ViewHolder
 * tags, while getPinnedHeaderState and configurePinnedHeader take the pinned title from each
 * item's category. Row taps reach presenter.onItemClick through wifiPinnedOnItemClickListener.
 */
package com.raltara.ui.view.listview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltara.ui.ResManager;
import com.raltara.ui.view.IAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tmsdkobf.WifiCategories;
import tmsdkobf.ListItem;
import tmsdkobf.HeaderItem;
import tmsdkobf.WifiItem;
import tmsdkobf.Presenter;
import tmsdkobf.ListPresenter;
import tmsdkobf.Logger;

public class WifiPinnedHeaderAdapter extends BaseAdapter implements IAdapter, PinnedHeaderListView.PinnedHeaderAdapter {
    private ListPresenter presenter;
    private Context mContext;

    /**
     * Rows in display order, either WifiItem entries or header entries. getDataRef returns this
     * same list, so changes made through it show up in getCount and getView.
     */
    private List<ListItem> dataList = new ArrayList<ListItem>();
    /**
     * Positions of header rows in dataList. getItemViewType reads it, while getView decides the
     * row kind from the item's class instead.
     */
    private Set<Integer> separators = new HashSet<Integer>();

    /**
     * Stored as the tag of each row view so getView can tell which layout a recycled view was
     * built from.
     */
    private abstract class ViewHolder {
        /**
         * 1 ItemHolder 2 HeaderHolder
         */
        public int type;
    }

    private class ItemHolder extends ViewHolder {
        TextView ssidView;
        ImageView wifiIcon;
        ImageView qualityIcon;
        TextView descriptionView;
        RelativeLayout scoreLayout;

        public ItemHolder() {
            super();
            this.type = 1;
        }
    }

    private class HeaderHolder extends ViewHolder {
        TextView titleView;

        public HeaderHolder() {
            super();
            this.type = 2;
        }
    }

    public WifiPinnedHeaderAdapter(Context context) {
        mContext = context;
    }

    public List<ListItem> getDataRef() {
        return dataList;
    }

    public Set<Integer> getSeparatorsSetRef() {
        return separators;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Finds the child views of the item layout once and caches them in the view tag, so a reused
     * view skips these lookups.
     */
    private ItemHolder createItemHolder(View view) {
        ItemHolder holder = new ItemHolder();
        holder.ssidView = (TextView) view.findViewById(ResManager.id("tv"));
        holder.wifiIcon = (ImageView) view.findViewById(ResManager.id("wifi_icon"));
        holder.qualityIcon = (ImageView) view.findViewById(ResManager.id("quality"));
        holder.descriptionView = (TextView) view.findViewById(ResManager.id("description"));
        holder.scoreLayout = (RelativeLayout) view.findViewById(ResManager.id("score"));
        view.setTag(holder);
        return holder;
    }

    private HeaderHolder createHeaderHolder(View view) {
        HeaderHolder headerHolder = new HeaderHolder();
        headerHolder.titleView = (TextView) view.findViewById(ResManager.id("tv"));
        view.setTag(headerHolder);
        return headerHolder;
    }

    /**
     * Every visibility is set in both branches because row views are recycled and may still show
     * the previous row's state. entity.description must be non-null, or equals throws.
     */
    private void bindItem(ItemHolder holder, WifiItem entity) {
        if (entity.quality == 1) {
            holder.qualityIcon.setVisibility(View.VISIBLE);
        } else {
            holder.qualityIcon.setVisibility(View.GONE);
        }

        if (!entity.description.equals("")) {
            holder.descriptionView.setText(entity.description);
            holder.descriptionView.setVisibility(View.VISIBLE);
        } else {
            holder.descriptionView.setVisibility(View.GONE);
        }

        // Levels 0, 1 and 2 pick an icon from the _1 set for the first category title and from the
        // _5 set otherwise. Any other level keeps tmsdk_wifi_wifi_1.
        int iconId = ResManager.drawable("tmsdk_wifi_wifi_1");
        switch (entity.level) {
        case 0:
            iconId = entity.category.equals(WifiCategories.titles[0]) ? ResManager.drawable("tmsdk_wifi_wifi_1_1")
                    : ResManager.drawable("tmsdk_wifi_wifi_5_1");
            break;
        case 1:
            iconId = entity.category.equals(WifiCategories.titles[0]) ? ResManager.drawable("tmsdk_wifi_wifi_1_2")
                    : ResManager.drawable("tmsdk_wifi_wifi_5_2");
            break;
        case 2:
            iconId = entity.category.equals(WifiCategories.titles[0]) ? ResManager.drawable("tmsdk_wifi_wifi_1")
                    : ResManager.drawable("tmsdk_wifi_wifi_5");
            break;
        }

        holder.wifiIcon.setBackgroundResource(iconId);

        // Stars appear only for the first category. For example, score 3 turns star1 to star3 on
        // and star4 to star5 off, and score 0 turns all five off.
        if (entity.category.equals(WifiCategories.titles[0])) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            for (int i = 1; i <= entity.score; i++) {
                ((ImageView) holder.scoreLayout.findViewById(ResManager.id("star" + i)))
                        .setBackgroundResource(ResManager.drawable("tmsdk_wifi_star_on"));
            }

            for (int i = entity.score + 1; i <= 5; i++) {
                ((ImageView) holder.scoreLayout.findViewById(ResManager.id("star" + i)))
                        .setBackgroundResource(ResManager.drawable("tmsdk_wifi_star_off"));
            }
        } else {
            holder.scoreLayout.setVisibility(View.GONE);
            for (int i = 1; i < 5; i++) {
                ((ImageView) holder.scoreLayout.findViewById(ResManager.id("star" + i)))
                        .setBackgroundResource(ResManager.drawable("tmsdk_wifi_star_off"));
            }
        }
    }

    /**
     * The row kind is read under both locks, so it matches the item read even while updateData is
     * swapping the collections. WifiItem gives type 0, and anything else gives type 1 and is later
     * cast to HeaderItem.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type;
        ListItem entity;

        synchronized (dataList) {
            synchronized (separators) {
                entity = dataList.get(position);

                if (entity instanceof WifiItem) {
                    type = 0;
                } else {
                    type = 1;
                }
            }
        }

        if (convertView == null) {
            switch (type) {
            case 0:
                convertView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_list_view_item"), null);
                holder = createItemHolder(convertView);
                break;
            case 1:
                convertView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_list_view_header"),
                        null);
                holder = createHeaderHolder(convertView);
                break;
            default:
                break;
            }

            if (holder == null) {
                Logger.log("set holder null");
            }
        } else {
            // With BaseAdapter's default single view type, ListView may hand back a view of either
            // kind. The switch below therefore inflates a new view whenever the holder's type
            // differs from the row's.
            holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                Logger.log("holder is null, position is:" + position);
            }
        }

        switch (type) {
        case 0:
            if (holder.type == 2) {
                convertView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_list_view_item"), null);
                holder = createItemHolder(convertView);
            }
            WifiItem wifiEntity = (WifiItem) entity;
            ((ItemHolder) holder).ssidView.setText(wifiEntity.SSID);
            bindItem((ItemHolder) holder, wifiEntity);
            break;
        case 1:
            if (holder.type == 1) {
                convertView = LayoutInflater.from(mContext).inflate(ResManager.layout("wifi_sdk_list_view_header"),
                        null);
                holder = createHeaderHolder(convertView);
            }
            HeaderItem headerEntity = (HeaderItem) entity;
            ((HeaderHolder) holder).titleView.setText(headerEntity.title);
            break;
        }

        return convertView;
    }

    /**
     * Based on separators rather than on the item class, so separators must list exactly the
     * header positions for the two to agree.
     */
    @Override
    public int getItemViewType(int position) {
        return separators.contains(position) ? 1 : 0;
    }

    /**
     * Returns 0 for a negative position or an empty list. It returns 1 for the last row, or when
     * the next row has the same category or either category is null, and 2 when the next row
     * starts a different category. For example, categories A, A, B give 1 at position 0 and 2 at
     * position 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || dataList == null || dataList.size() == 0) {
            return 0;
        }

        if (position + 1 >= dataList.size()) {
            return 1;
        }

        ListItem curItem = dataList.get(position);

        String curItemCategory = curItem.category;
        String nextItemCategory = dataList.get(position + 1).category;

        if (curItemCategory != null && nextItemCategory != null && !curItemCategory.equals(nextItemCategory)) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int state) {
        // Reuses the HeaderHolder tag of the pinned header view, or builds one from its tv child
        // the first time. The title is then the category of the item at position.
        HeaderHolder holder = (HeaderHolder) header.getTag();
        if (holder == null) {
            holder = new HeaderHolder();
            holder.titleView = (TextView) header.findViewById(ResManager.id("tv"));
            header.setTag(holder);
        }

        ListItem curItem = dataList.get(position);

        holder.titleView.setText(curItem.category);
    }

    /**
     * The private constructor means only this adapter creates it. It passes the tapped row from
     * dataList, whether header or item, to the presenter.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        private ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            presenter.onItemClick(dataList.get(position));
        }
    }

    public ItemClickListener wifiPinnedOnItemClickListener = new ItemClickListener();

    /**
     * Only the context is swapped and the data is kept. Later calls to updateData and
     * updateOnUiThread post to this new Activity.
     */
    @Override
    public void onResume(Context context) {
        mContext = context;
    }

    /**
     * Replaces the contents with the presenter's data and separators. Unlike updateData, it
     * changes the collections on the caller's thread without taking their locks.
     */
    @Override
    public void registerPresenter(Presenter presenter) {
        this.presenter = (ListPresenter) presenter;
        dataList.clear();
        separators.clear();
        dataList.addAll(this.presenter.getData());
        separators.addAll(this.presenter.getSeparators());
    }

    /**
     * The collections are copied when the Runnable runs, so changes the caller makes to newData
     * before then are included. The locks are taken in the same order as in getView, dataList then
     * separators.
     */
    public void updateData(final List<ListItem> newData, final Set<Integer> newSeparators) {
        if (mContext == null) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                synchronized (dataList) {
                    synchronized (separators) {
                        dataList.clear();
                        dataList.addAll(newData);

                        separators.clear();
                        separators.addAll(newSeparators);

                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Notifies the list without touching the data, for use after changes made through getDataRef
     * or getSeparatorsSetRef, which do not notify by themselves.
     */
    public void updateOnUiThread() {
        if (mContext == null) {
            return;
        }

        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

}
