/*
 * Lists games as selectable rows with a name, a logo and a checked or unchecked image, using a
 * view holder cached in each row's tag. Each bind attaches a fresh GameToggleListener for that
 * GameItem, which sends the subscribe or unsubscribe request. Its callbacks use the
 * package-visible activity for progress and toasts, and flip f_isSelected before calling
 * notifyDataSetChanged to redraw the check marks. getSelectedCount lets the listener refuse to
 * deselect the last selected game.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.DensityUtils;

import java.util.List;

public class AddGameAdapter extends BaseAdapter
{
    /**
     * GameItem elements; package-visible so GameToggleListener can pass the whole list to the
     * stats report.
     */
    List games;
    private AddGameHolder holder;
    BaseActivity activity;

    public AddGameAdapter(BaseActivity activity, List games)
    {
        this.games = games;
        this.activity = activity;
    }

    @Override public int getCount()
    {
        return games == null ? 0 : games.size();
    }

    @Override public Object getItem(int position)
    {
        return getGame(position);

    }

    /**
     * 获取选中的条目数
     */
    public int getSelectedCount()
    {
        // Example: three games with two selected returns 2; a null or empty list returns 0.
        if (games == null || games.isEmpty())
        {
            return 0;
        }
        int count = 0;

        for (GameItem item : (List< GameItem >) games)
        {
            if (item.f_isSelected)
            {
                count++;
            }
        }

        return count;
    }

    public GameItem getGame(int position)
    {
        return games == null ? null : (GameItem) games.get(position);
    }

    @Override public long getItemId(int position)
    {
        return position;
    }

    @Override public View getView(int position, View contentView, ViewGroup container)
    {
        // Only a recycled row carrying an AddGameHolder tag is reused; anything else gets a newly
        // inflated row whose views are looked up once and stored in its tag.
        if (contentView != null && contentView.getTag() != null
                && contentView.getTag() instanceof AddGameHolder)
        {
            holder = (AddGameHolder) contentView.getTag();
        }
        else
        {
            contentView = LayoutInflater.from(activity).inflate(R.layout.addgame_list_item, null);
            holder = new AddGameHolder();
            holder.contentView = contentView.findViewById(R.id.tgt_id_addgame_content);
            holder.iconView = (ImageView) contentView
                    .findViewById(R.id.game_tools_addgame_iv_icon);
            holder.checkBox = (ImageView) contentView
                    .findViewById(R.id.game_tools_addgame_cb_check);
            holder.nameView = (TextView) contentView.findViewById(R.id.game_tools_addgame_tv_name);
            contentView.setTag(holder);
        }
        GameItem game = (GameItem) games.get(position);

        if (game != null)
        {
            holder.nameView.setText(game.f_gameName);
            // The logo loads asynchronously through Universal Image Loader with the shared
            // DensityUtils display options.
            ImageLoader.getInstance().displayImage(game.f_gameLogo, holder.iconView,
                    DensityUtils.displayOptions);
            if (game.f_isSelected)
            {
                holder.checkBox.setImageResource(R.drawable.addgame_img_check_sel);
            }
            else
            {
                holder.checkBox.setImageResource(R.drawable.addgame_img_check_nor);
            }
            // 设置监听
            GameToggleListener listener = new GameToggleListener(this, game);
            // A new listener on every bind, so a recycled row acts on the game now shown in it,
            // not the one bound there before.
            holder.contentView.setOnClickListener(listener);
        }
        return contentView;
    }
}
