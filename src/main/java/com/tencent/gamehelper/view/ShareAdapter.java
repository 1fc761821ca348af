/*
 * Grid adapter for the share dialog that draws one icon-and-label cell per code in the dialog's
 * shareTypes array. It reads the array live, so setShareData followed by notifyDataSetChanged
 * refreshes the grid, and it recycles cells through a holder stored in each view's tag.
 */
package com.tencent.gamehelper.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;

class ShareAdapter extends BaseAdapter
{
	final ShareChannelDialog dialog;

	public ShareAdapter(ShareChannelDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public int getCount()
	{
		// A null array shows an empty grid rather than failing.
		return dialog.shareTypes == null ? 0 : dialog.shareTypes.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Cells carry no item objects; click handling reads shareTypes by position instead.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ShareViewHolder holder;
		View view = convertView;
		// Only fresh views are inflated and given a holder; recycled views reuse the holder from
		// their tag.
		if (view == null)
		{
			view = LayoutInflater.from(dialog.context).inflate(R.layout.item_share, null);
			holder = new ShareViewHolder(dialog);
			holder.icon = (ImageView) view.findViewById(R.id.tgt_share_iv_icon);
			holder.name = (TextView) view.findViewById(R.id.tgt_share_tv_name);
			view.setTag(holder);
		}
		else
		{
			holder = (ShareViewHolder) view.getTag();
		}
		// Codes 1 to 7 each pick an icon and label; any other code leaves a recycled cell showing
		// its previous contents.
		switch (dialog.shareTypes[position])
		{
		case 1:
			holder.icon.setImageResource(R.drawable.share_wx);
			holder.name.setText(R.string.share_wx);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.share_wxquan);
			holder.name.setText(R.string.share_wxquan);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.share_qq);
			holder.name.setText(R.string.share_qq);
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.share_qzone);
			holder.name.setText(R.string.share_qzone);
			break;
		case 5:
			holder.icon.setImageResource(R.drawable.share_appfriend);
			holder.name.setText(R.string.share_contacts);
			break;
		case 6:
			holder.icon.setImageResource(R.drawable.share_friends);
			holder.name.setText(R.string.share_friends);
			break;
		case 7:
			holder.icon.setImageResource(R.drawable.share_group);
			holder.name.setText(R.string.share_group);
			break;
		}
		return view;
	}
}
