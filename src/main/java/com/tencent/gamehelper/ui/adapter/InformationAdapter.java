/*
 * Renders a list of InformationBean news items, each showing an icon, title, subtitle, release
 * time and an optional comment count. All rows share one InformationItemClickListener, and all
 * comment labels share one InformationCommentClickListener. Both listeners find their item through
 * view tags set in getView and read context, game, titles, detailType, eventId and modId straight
 * from this adapter. The list passed in is kept as the same object, so changes to it show up after
 * the adapter is notified.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.InformationBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationAdapter extends BaseAdapter{
	Context context;
	private LayoutInflater inflater;
	private List items;
	private View.OnClickListener itemClickListener;
	private View.OnClickListener commentClickListener;
	GameItem game;
	String gameTitle;
	/**
	 * detailType, eventId and modId are forwarded to the detail screen and to stat reports. Both
	 * listeners report eventId plus 27, together with modId.
	 */
	int detailType;
	int eventId;
	int modId;
	private DisplayImageOptions imageOptions;
	
	private Map commentCounts;
	
	@SuppressLint("UseSparseArrays")
	public InformationAdapter(Context context, GameItem gameItem, List list, int detailType, String title, int eventId, int modId) {
		this.context = context;
		this.eventId = eventId;
		this.modId = modId;
		items = list;
		inflater = LayoutInflater.from(this.context);
		game = gameItem;
		gameTitle = title;
		this.detailType = detailType;
		itemClickListener = new InformationItemClickListener(this);
		commentClickListener = new InformationCommentClickListener(this);
		commentCounts = new HashMap();
		
		// Images are cached in memory and on disk. The default news image shows while loading, for
		// an empty URL and on failure.
		imageOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageForEmptyUri(R.drawable.information_default_img)
		.showImageOnFail(R.drawable.information_default_img)
		.showImageOnLoading(R.drawable.information_default_img)
		.build();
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

	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the one layout, so any recycled view can be rebound.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.information_item,null);
		}
		InformationBean item = (InformationBean) items.get(position);
		ImageView image = (ImageView)convertView.findViewById(R.id.image);
		TextView title = (TextView)convertView.findViewById(R.id.title);
		TextView info = (TextView)convertView.findViewById(R.id.info);
		TextView date = (TextView)convertView.findViewById(R.id.date);
		TextView comment = (TextView)convertView.findViewById(R.id.tgt_information_tv_comment);
		
		ImageLoader.getInstance().displayImage(item.f_icon, image, imageOptions);
		title.setText(item.f_title);
		info.setText(item.f_subTitle);
		
		// Release time is read as "yyyy-MM-dd HH:mm:ss" and shown as "MM.dd HH:mm". If parsing
		// fails, the date view is cleared.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date timeDate = sdf.parse(item.f_releaseTime);
			SimpleDateFormat sdf1 = new SimpleDateFormat("MM.dd HH:mm");
			date.setText(sdf1.format(timeDate));
		} catch (ParseException e) {
			e.printStackTrace();
			date.setText("");
		}
		
		int commentNum = item.f_commentNum;
		// A count of -1 hides the comment label. Any other value, zero included, shows the label
		// and tags it with the target id that InformationCommentClickListener reads.
		if(commentNum != -1) {
			comment.setVisibility(View.VISIBLE);
			comment.setOnClickListener(commentClickListener);
			comment.setText(commentNum+"");
			comment.setTag(item.f_targetId);
		} else {
			comment.setVisibility(View.GONE);
		}
		
		// The plain tag holds the bean, and two keyed tags hold the comment count and target id.
		// InformationItemClickListener reads all three, so these keys must match the ones it uses.
		convertView.setTag(item);
		convertView.setTag(R.id.information_detail_comment_amount, commentNum);
		convertView.setTag(R.id.informmation_detail_target_id, item.f_targetId);
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}

}
