/*
 * Base header that fetches a list from the network and shows it in a horizontal list. Subclasses
 * supply the request, the parser, the item layout, the click listener and the per-item binding.
 * refresh sends the request; the callback parses the reply on its own thread and then, on the UI
 * thread, replaces all items, notifies the adapter and hides the content container when nothing
 * came back.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 带横向滚动列表的头部
 */
public abstract class HorizontalListHeader extends BaseHeaderView {
    protected MomentConfig momentContext;

    protected ItemAdapter itemAdapter;

    private HorizontalListView listView;

    /**
     * Backing list for ItemAdapter; it is only replaced on the UI thread inside the network
     * callback.
     */
    private List<Object> items = new ArrayList<Object>();

    protected Activity activity;

    public HorizontalListHeader(Activity activity) {
        super(activity);
        this.activity = activity;
        // Attaching to this view makes the layout's children its own, which the findViewById calls
        // here and in the callback depend on.
        LayoutInflater.from(activity).inflate(R.layout.moment_horizontal_list_header, this, true);
        listView = (HorizontalListView)findViewById(R.id.listview);
        itemAdapter = new ItemAdapter();
        listView.setAdapter(itemAdapter);
        // Runs inside the base constructor, before a subclass's own field initializers, so the
        // returned listener must read subclass state only when clicked.
        listView.setOnItemClickListener(createItemClickListener());
    }

    /**
     * 设置动态上下文数据
     */
    @Override
    public void setMoment(Object context) {
        momentContext = (MomentConfig)context;
    }

    @Override
    public void refresh() {
        // Every call sends a new request whose reply replaces the whole list rather than
        // appending.
        BaseNetScene netScene = createNetScene();
        netScene.setCallback(netListener);
        NetSceneQueue.getInstance().send(netScene);
    }

    /**
     * 子类实现创建的访问网络场景
     */
    protected abstract BaseNetScene createNetScene();

    protected abstract List<Object> parseItems(JSONObject result);

    /**
     * 子类实现条目的布局
     */
    protected abstract int getItemLayoutRes();

    /**
     * 子类实现条目的点击回调
     */
    protected abstract AdapterView.OnItemClickListener createItemClickListener();

    /**
     * 子类实现条目绑定数据
     */
    protected abstract void bindItemView(View view, Object item);

    /**
     * 网络请求回调
     */
    private NetSceneCallback netListener = new NetSceneCallback() {
        @Override
        public void onNetEnd(int channelId, int channelType, String err, JSONObject result, Object param) {
            if (channelId == 0 && channelType == 0) {
                // Parsing happens before the UI post, so only the list swap runs on the UI thread;
                // without an activity, the parsed items are dropped.
                final List<Object> itemList = parseItems(result);
                // 刷新列表
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            items.clear();
                            items.addAll(itemList);
                            itemAdapter.notifyDataSetChanged();
                            // 如果没有则隐藏
                            findViewById(R.id.content).setVisibility(items.size() == 0 ? GONE : VISIBLE);
                        }
                    });
                }
            } else {
                // Failures show the error text without changing the current items or visibility.
                ToastUtil.showToast(err, 0);
            }
        }
    };

    /**
     * 条目适配器
     */
    class ItemAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ItemAdapter() {
            inflater = LayoutInflater.from(AppEnv.getInstance().getContext());
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflating with no parent means the item layout's root layout attributes are not
                // applied by a parent.
                convertView = inflater.inflate(getItemLayoutRes(), null);
            }
            Object item = items.get(position);
            if (convertView != null) {
                bindItemView(convertView, item);
            }
            return convertView;
        }
    }
}
