/*
 * List adapter that shows the fragment's selectedGames as rows with a name and a logo, and
 * highlights the row at the fragment's selectedIndex. It reads the fragment's list on every call,
 * so callers must call notifyDataSetChanged after changing the list or the index.
 */
package com.tencent.gamehelper.ui.main;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * 游戏列表
 */
class GameListAdapter extends BaseAdapter
{
    final SlideMenuFirstFragment fragment;

    /**
     * Holds the row most recently bound by getView. Each call overwrites it, and it carries no
     * meaning between calls.
     */
    private GameListViewHolder holder;

    GameListAdapter( SlideMenuFirstFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return fragment.selectedGames.size();
    }

    @Override
    public Object getItem( int position )
    {
        return getGameItem( position );
    }

    /**
     * 获取游戏管理列表项
     */
    public GameItem getGameItem( int index )
    {
        return ( GameItem ) fragment.selectedGames.get( index );
    }

    @Override
    public long getItemId( int position )
    {
        // Ids are plain positions, so they do not stay with a game when the list is reordered.
        return position;
    }

    @SuppressLint( "InflateParams" )
    @Override
    public View getView( int position, View convertView, ViewGroup parent )
    {
        View retView = null;
        // A recycled view is reused only when its tag is a GameListViewHolder. Any other view is
        // replaced by a freshly inflated row.
        if ( convertView != null && convertView.getTag() instanceof GameListViewHolder )
        {
            retView = convertView;
            holder = ( GameListViewHolder ) retView.getTag();
        }
        else
        {
            retView = LayoutInflater.from( fragment.getActivity() ).inflate( R.layout.main_gamelist_item, null );
            holder = new GameListViewHolder();
            holder.container = retView.findViewById( R.id.tgt_main_gamelist_item );
            holder.iconView = ( ImageView ) retView.findViewById( R.id.slide_main_list_item_icon );
            holder.nameView = ( TextView ) retView.findViewById( R.id.slide_main_list_item_name );
            retView.setTag( holder );
        }
        GameItem item = ( GameItem ) fragment.selectedGames.get( position );
        // A null entry leaves the name and icon unbound, so a recycled row keeps the previous
        // game's content.
        if ( item != null )
        {
            holder.nameView.setText( item.f_gameName );
            ImageLoader.getInstance().displayImage( item.f_gameLogo, holder.iconView, DensityUtils.displayOptions );
        }

        // Both branches set the selected state because recycled rows still carry the state from
        // their earlier position.
        if ( fragment.selectedIndex == position )
        {
            holder.container.setSelected( true );
        }
        else
        {
            holder.container.setSelected( false );
        }
        return retView;
    }
}
