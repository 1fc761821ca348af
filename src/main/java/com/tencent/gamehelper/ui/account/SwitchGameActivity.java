/*
 * Lists the available games, marks the selected one with a check icon, and returns the game the
 * user taps as this activity's result. onCreate reads an int extra and then builds the list. The
 * list is the same object as RoleManageActivity's static gameItems, not a copy, so selection flags
 * changed here remain visible there. Tapping an unselected row makes it the only selected game,
 * writes its id into the launching intent under "current_gameId", sets RESULT_OK and finishes.
 */
package com.tencent.gamehelper.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

public class SwitchGameActivity extends BaseActivity {
    private List<GameItem> gameList;
    private int gameId;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addgame_main);
        Intent intent = getIntent();
        gameId = intent.getIntExtra("game_ID", 0);
        setupList();
    }

    private void setupList() {
        this.setTitle("业务选择");
        gameList = RoleManageActivity.gameItems;
        ListView lv = (ListView) this.findViewById(R.id.game_tools_addgame_lv_list);
        lv.setAdapter(new GameListAdapter());
    }

    /**
     * Adapter backed directly by the shared gameList, so its count and rows follow whatever that
     * list holds when it is queried.
     */
    private class GameListAdapter extends BaseAdapter {
        private int selectedPosition = 0;
        @Override
        public int getCount() {
            return gameList.size();
        }

        @Override
        public Object getItem(int position) {
            return gameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per inflated row and kept in the tag, so a recycled
            // row only needs its data rebound.
            if (view == null) {
                view = LayoutInflater.from(SwitchGameActivity.this).inflate(R.layout.addgame_list_item, null);
                holder = new ViewHolder();
                holder.container = view.findViewById(R.id.tgt_id_addgame_content);
                holder.icon = (ImageView) view.findViewById(R.id.game_tools_addgame_iv_icon);
                holder.checkIcon = (ImageView) view.findViewById(R.id.game_tools_addgame_cb_check);
                holder.nameView = (TextView) view.findViewById(R.id.game_tools_addgame_tv_name);
                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }
            final GameItem item = gameList.get(position);
            // A null entry gets no text, icon or click listener, so the row keeps whatever it
            // showed when inflated or last bound.
            if (null != item) {
                holder.nameView.setText(item.f_gameName);
                ImageLoader.getInstance().displayImage(item.f_gameLogo, holder.icon, DensityUtils.displayOptions);
                if (item.f_isSelected) {
                    selectedPosition = position;
                    holder.checkIcon.setImageResource(R.drawable.switch_select_game_sel);
                    
                } else {
                    holder.checkIcon.setImageResource(R.drawable.addgame_img_check_nor);
                }
                // The listener is set again on every bind, so a recycled row always acts on the
                // item it currently shows.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing, and the screen
                        // stays open.
                        if(item.f_isSelected){                              
                            return;
                        }
                        item.f_isSelected = true;                           
                        // Clearing every other non-null item leaves exactly one selected game,
                        // e.g. tapping row 2 while row 0 was selected moves the check from 0 to 2.
                        for (GameItem other : gameList) {
                            if (other != null && other != item) {
                                other.f_isSelected = false;
                            }
                        }
                        notifyDataSetChanged();
                        // The launching intent is reused as the result data, so its original
                        // extras such as game_ID travel back along with current_gameId.
                        Intent intent = getIntent();
                        intent.putExtra("current_gameId", item.f_gameId);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
            return view;
        }

        /**
         * Caches a row's views: the click area, game logo, check mark and name.
         */
        class ViewHolder {
            public View container;
            public ImageView icon;
            public ImageView checkIcon;
            public TextView nameView;
        }
    }
}
