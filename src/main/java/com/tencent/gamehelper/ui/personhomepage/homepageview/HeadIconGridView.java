/*
 * Shows a user's avatars as a five-column drag-and-drop grid that the owner can reorder. init must
 * run first: it sets the context, user id, PersonalHomeRequester, adapter and listeners, then
 * loads the icons and requests home info. loadIcons rebuilds iconItems from the avatars stored in
 * AppContactManager and, on the owner's own page, adds a "+" item while there are fewer than 10
 * avatars. The touch listener joins the real avatar keys in their current grid order and submits
 * them through the requester.
 */
package com.tencent.gamehelper.ui.personhomepage.homepageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomeRequester;
import com.tencent.gamehelper.util.CommonUtils;
import com.tencent.gamehelper.view.dragdropgrid.DragDropAdapter;
import com.tencent.gamehelper.view.dragdropgrid.DragDropGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头像墙grid
 */
public class HeadIconGridView extends DragDropGridView
{
    private Context context;
    private String userId;
    private PersonalHomeRequester presenter;

    private List<HeadIconItem> iconItems = new ArrayList<>();
    /**
     * Sentinel avatarKey and URL of the "+" item; it is excluded from the submitted order and
     * cannot be dragged.
     */
    private String addIconTag = "headicon_add";

    /**
     * The default avatar icon covers loading, failure and empty URLs, and images are cached in
     * memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar_icon)  //加载等待中显示的图片
            .showImageOnFail(R.drawable.default_avatar_icon)       //加载失败显示的图片
            .showImageForEmptyUri(R.drawable.default_avatar_icon)        //为空时显示的图片
            .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
            .cacheOnDisc(true)                          //设置下载的图片是否缓存在SD卡中
            .build();

    /**
     * 触摸时按当前顺序提交头像排序
     */
    private OnTouchListener touchListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            List<Object> allItems = getItems();
            List<HeadIconItem> updateItems = new ArrayList<>();
            // 先获取到所有的真实数据
            for (int i = 0; i < allItems.size(); ++i) {
                Object obj = allItems.get(i);
                if (obj != null && obj instanceof HeadIconItem) {
                    HeadIconItem iconItem = (HeadIconItem)obj;
                    // Skips the "+" item and avatars whose key was empty, which loadIcons marked
                    // "default_avatar", so only keys the server knows are reordered.
                    if (!TextUtils.isEmpty(iconItem.avatarKey) && !TextUtils.equals(iconItem.avatarKey, addIconTag)
                            && !TextUtils.equals(iconItem.avatarKey, "default_avatar")) {
                        updateItems.add(iconItem);
                    }
                }
            }
            // 数据大于1个允许排序，进入排序请求
            if (updateItems.size() > 1) {
                // 按照顺序弄一个字符串
                String updateString = "";
                for (int i = 0; i < updateItems.size(); ++i) {
                    HeadIconItem iconItem = updateItems.get(i);
                    // Every key but the last is followed by a comma: keys k1, k2, k3 give
                    // "k1,k2,k3".
                    updateString = i < updateItems.size()-1 ? updateString + iconItem.avatarKey + "," : updateString + iconItem.avatarKey;
                }

                if (!TextUtils.isEmpty(updateString)) {
                    presenter.sendSelfSubmit(updateString);
                    GameStatReporter.reportAvatarAdjust();
                }
            }
            // The event is consumed each time the listener runs, whether or not anything was
            // submitted.
            return true;
        }
    };

    private DragDropAdapter adapter = new DragDropAdapter()
    {
        @Override
        public int getCount()
        {
            return iconItems.size();
        }

        @Override
        public View getView(int position)
        {
            // A fresh view is inflated for every call, and it uses the context set in init, so
            // init must have run.
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.personal_headicon, null);
            ImageView headIcon = (ImageView) view.findViewById(R.id.personal_head_icon);
            HeadIconItem iconItem = (HeadIconItem) getItem(position);
            if (TextUtils.equals(iconItem.avatarKey, addIconTag)) {
                headIcon.setImageResource(R.drawable.discover_add_avatar);
            } else {
                ImageLoader.getInstance().displayImage(iconItem.smallUrl, headIcon, displayOptions);
            }
            // Only reported equal to 1 shows the report icon; any other value hides it.
            if (iconItem.reported == 1) {
                view.findViewById(R.id.report_icon).setVisibility(VISIBLE);
            } else {
                view.findViewById(R.id.report_icon).setVisibility(GONE);
            }
            return view;
        }

        @Override
        public int getColumnCount()
        {
            return 5;
        }

        @Override
        public Object getItem(int position)
        {
            return iconItems.get(position);
        }

        @Override
        public boolean isAddButton(View view)
        {
            // add头像不能拖动
            HeadIconItem iconItem = (HeadIconItem)view.getTag();
            String icon = iconItem.avatarKey;
            if (!TextUtils.isEmpty(icon) && TextUtils.equals(icon, addIconTag)) {
                return true;
            }
            return false;
        }
    };

    public HeadIconGridView(Context context)
    {
        super(context);
    }

    public HeadIconGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HeadIconGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void init(String userId, Context context, View.OnClickListener listener)
    {
        this.context = context;
        this.userId = userId;
        // The requester is created before the touch listener is attached, so a submission always
        // has a requester to use.
        presenter = new PersonalHomeRequester(this.userId);
        setDragDropAdapter(adapter);
        setOnIconClickListener(listener);
        setOnIconTouchListener(touchListener);
        // Locally stored avatars are shown before the home info request goes out.
        loadIcons();
        presenter.requestHomeInfo();
    }

    public void refreshPresenter()
    {
        presenter.requestHomeInfo();
    }

    public void loadIcons()
    {
        iconItems.clear();
        JSONArray avatars = AppContactManager.getInstance().getAppContactAvatars(CommonUtils.parseLong(userId));
        int avatarsLen = avatars.length();
        for (int i = 0; i < avatarsLen; ++i) {
            try {
                JSONObject headIconObject = avatars.getJSONObject(i);
                String avatarKey = headIconObject.optString("avatar", "");
                // An avatar without a key is still shown, under the placeholder "default_avatar",
                // but it is left out of reordering.
                if (TextUtils.isEmpty(avatarKey)) {
                    avatarKey = "default_avatar";
                }
                String avatarUrl = headIconObject.optString("smallUrl", "");
                int reported = headIconObject.optInt("report", 0);

                // Entries without a small image URL are dropped, so the grid can hold fewer items
                // than the stored array.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    HeadIconItem iconItem = new HeadIconItem(avatarKey, avatarUrl, reported);
                    iconItems.add(iconItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 自己的加载后有“+”，他人则没有
        if (TextUtils.equals(AccountMgr.getInstance().getPlatformAccountInfo().userId, userId)) {
            // With 10 or more avatars no "+" item is added.
            if (iconItems.size() < 10) {
                iconItems.add(new HeadIconItem(addIconTag, addIconTag));
            }
            setEditable(true);
        } else {
            setEditable(false);
        }
        refreshViews();
    }

    public int getItemCount()
    {
        return adapter.getCount();
    }

    public boolean isAddButton(View view) {
        return adapter.isAddButton(view);
    }

    /**
     * 有可能是add项  也有可能是拖拽项， 不允许修改
     * @param view
     * @return
     */
    public int getIconPosition(View view)
    {
        Object obj = view.getTag();
        if (obj != null && obj instanceof HeadIconItem) {
            int position = 0;
            HeadIconItem item = (HeadIconItem)obj;
            // Matches by object identity, not equals, and keeps the last match; a tag that is not
            // in the list, or not a HeadIconItem, gives 0, the same as the first position.
            for (int i = 0; i < iconItems.size(); ++i) {
                // 同一对象视为同一项
                position = iconItems.get(i) == item ? i : position;
            }
            return position;
        }
        return 0;
    }

    /**
     * One grid cell: the avatar key used for ordering, the small image URL, and the report flag.
     */
    public static class HeadIconItem
    {
        public String smallUrl;
        public String avatarKey;
        public int reported;

        public HeadIconItem(String key, String url)
        {
            this.avatarKey = key;
            this.smallUrl = url;
            reported = 0;
        }

        public HeadIconItem(String key, String url, int report)
        {
            this.avatarKey = key;
            this.smallUrl = url;
            this.reported = report;
        }

        /**
         * avatarKey相同即视为相等
         */
        @Override
        public boolean equals(Object o)
        {
            if (o == null) {
                return false;
            }
            if (o == this) {
                return true;
            }

            if (o instanceof HeadIconItem) {
                // Two items with the same avatarKey are equal even when their URLs or report flags
                // differ.
                if (TextUtils.equals(((HeadIconItem) o).avatarKey, avatarKey)) {
                    return true;
                }
            }
            return false;
        }
    }
}
