/*
 * Person strip for the moment header: it requests people for the moment's owner and source type,
 * turns each element of the reply's "data" array into a PersonItem, and shows avatar, corner
 * image, name and sex icon per item. A click opens that person's moment page and always reports a
 * home-open statistic.
 */
package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.PersonListNetScene;
import com.tencent.gamehelper.ui.moment.MomentNavigator;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.util.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人列表头部
 */
public class PersonListHeader extends HorizontalListHeader {

    public PersonListHeader(Activity context) {
        super(context);
    }

    @Override
    protected BaseNetScene createNetScene() {
        // Reads momentContext, so setMoment must have been called before refresh.
        return new PersonListNetScene(momentContext.ownerUserId, momentContext.sourceType);
    }

    @Override
    public List<Object> parseItems(JSONObject result) {
        List<Object> itemList = new ArrayList<Object>();
        try {
            // A parse error keeps the items read so far, e.g. if the third element is not an
            // object, the list holds the first two.
            JSONArray itemArray = result.getJSONArray("data");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject jo = itemArray.getJSONObject(i);
                itemList.add(new PersonItem(jo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemList;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.moment_person_header;
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object item = itemAdapter.getItem(position);
                if (item != null && item instanceof PersonItem) {
                    PersonItem pi = (PersonItem)item;
                    MomentNavigator.open(activity, momentContext, pi.userId, pi.jumpType);
                }
                // Reported on every click, even when the clicked entry is not a PersonItem.
                GameStatReporter.openHome();
            }
        };
    }

    @Override
    protected void bindItemView(View view, Object itemData) {
        if (itemData != null && itemData instanceof PersonItem) {
            PersonItem item = (PersonItem)itemData;
            ImageView icon = (ImageView) ViewFinder.findViewCached(view, R.id.avatar);
            ImageView corner = (ImageView) ViewFinder.findViewCached(view, R.id.corner);
            ImageView sex = (ImageView) ViewFinder.findViewCached(view, R.id.sex);
            TextView name = (TextView) ViewFinder.findViewCached(view, R.id.name);
            name.setText(item.nickname);
            ImageLoader.getInstance().displayImage(item.avatar, icon, DensityUtils.avatarOptions);
            ImageLoader.getInstance().displayImage(item.corner, corner, DensityUtils.displayOptions);
            // 显示性别
            if (item.sex == 1) {
                sex.setImageResource(R.drawable.contact_male);
            } else if (item.sex == 2) {
                sex.setImageResource(R.drawable.contact_female);
            } else {
                sex.setImageDrawable(null);
            }
        }
    }

    /**
     * 条目数据
     */
    public static class PersonItem {

        public long userId;

        public String avatar;

        public String nickname;

        public int sex;

        public String corner;

        public int jumpType;

        /**
         * Missing keys fall back to the org.json defaults: 0 for the numbers and an empty string
         * for the text fields.
         */
        public PersonItem(JSONObject jo) {
            this.userId = jo.optLong("userId");
            this.avatar = jo.optString("avatar");
            this.nickname = jo.optString("nickname");
            this.sex = jo.optInt("sex");
            this.corner = jo.optString("corner");
            this.jumpType = jo.optInt("jumpType");
        }
    }
}
