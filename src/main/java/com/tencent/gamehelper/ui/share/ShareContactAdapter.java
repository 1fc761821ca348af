/*
 * Flattens three optional contact lists into one list view: groups, then friends, then app
 * friends, each non-empty list led by a title row. getCount, getContact and getItemViewType each
 * derive positions from the same list sizes, so they must agree on that layout. getView asks
 * getItemViewType which of five row kinds to inflate and getContact which contact fills it. The
 * lists are held by reference, so a caller that refills them only needs notifyDataSetChanged.
 */
package com.tencent.gamehelper.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.util.ImageCache;

import java.util.List;

public class ShareContactAdapter extends BaseAdapter
{

  @Override
  public Object getItem(int position) {
    return getContact(position);
  }
  private Context context;
  /**
   * These three lists are kept as passed, not copied; a null or empty list both mean that section
   * and its title are left out.
   */
  private List groups;
  private List friends;
  private List appFriends;
  public ShareContactAdapter(List friendsList, List GroupList, List appFriendsList) {
    this.friends = friendsList;

    this.groups = GroupList;

    this.appFriends = appFriendsList;

    // The context is taken from the app-wide environment and used for inflating rows and reading
    // resources.
    this.context = AppEnv.getInstance().getContext();
  }

  @Override
  public int getCount()
  {
    int count = 0;

    // Each non-empty section adds its size plus one for its title; e.g. 3 groups, 2 friends and no
    // app friends give 4 + 3 = 7 rows.
    if ((this.groups != null) && (this.groups.size() != 0))
      count += this.groups.size() + 1;
    int count2 = 0;

    if ((this.friends != null) && (this.friends.size() != 0))
      count2 = this.friends.size() + 1;
    int count3 = 0;

    if ((this.appFriends != null) && (this.appFriends.size() != 0))
      count3 = this.appFriends.size() + 1;
    return count + count2 + count3;
  }

  /**
   * Returns null for title rows; other positions are shifted past the titles and rows of earlier
   * sections to index the right list.
   */
  public Contact getContact(int position)
  {
    Contact contact = null;

    int groupCount = sizeOf(this.groups);
    int friendCount = sizeOf(this.friends);
    int appFriendCount = sizeOf(this.appFriends);

    int groupTitle = 0;
    if (groupCount > 0) {
      groupTitle = 1;
    }

    int friendTitle = 0;
    if (friendCount > 0) {
      friendTitle = 1;
    }

    // Position 0 is always the first section's title, so it never maps to a contact.
    if (position <= 0) {
      return contact;
    }

    // Groups sit at 1..groupCount behind their title; with no groups this range is empty because
    // position is already above 0.
    if (position <= groupCount)
    {
      contact = (Contact)this.groups.get(position - 1);

      return contact;
    }

    // With 3 groups and 2 friends, row 4 is the friend title and fails the lower bound, while rows
    // 5 and 6 map to friend indices 0 and 1.
    if ((position > groupCount + groupTitle) && (position <= groupCount + groupTitle + friendCount))
    {
      contact = (Contact)this.friends.get(position - groupCount - 1 - groupTitle);

      return contact;
    }

    // Same shift again, past both earlier blocks and their titles: with 3 groups, 2 friends and 2
    // app friends, row 7 is the title and rows 8 and 9 give indices 0 and 1.
    if ((position > groupCount + friendCount + (groupTitle + friendTitle)) && (position <= groupCount + friendCount + appFriendCount + (groupTitle + friendTitle)))
    {
      contact = (Contact)this.appFriends.get(position - friendCount - groupCount - 1 - (groupTitle + friendTitle));
    }

    return contact;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  // 0: app friend title, 1: friend title, 2: group title, 3: friend row, 4: group row
  @Override
  public int getItemViewType(int position)
  {
    int groupCount = sizeOf(this.groups);
    int friendCount = sizeOf(this.friends);
    int appFriendCount = sizeOf(this.appFriends);

    if (groupCount > 0) {
      if (position == 0)
      {
        return 2;
      }
      // Beyond the group rows; groupCount + 1 holds the next section's title, the friend title
      // when friends exist, otherwise the app friend title.
      if (position > groupCount) {
        if (position - groupCount == 1) {
          if (friendCount > 0) {
            return 1;
          }
          if (appFriendCount > 0) {
            return 0;
          }
        }
        else {
          // Friend rows run up to groupCount + friendCount + 1 because of the group title and
          // friend title before them.
          if ((friendCount > 0) && 
            (position <= groupCount + friendCount + 1)) {
            return 3;
          }

          int friendTitle = 0;
          if (friendCount > 0) {
            friendTitle = 1;
          }

          int groupTitle = 0;
          if (groupCount > 0) {
            groupTitle = 1;
          }

          // Hits the app friend title; e.g. 3 groups and 2 friends put it at row 7.
          if (position - groupCount - friendCount - (groupTitle + friendTitle) == 0) {
            return 0;
          }

          // Rows after the app friend title use the same row kind as friends.
          return 3;
        }
      }
      else {
        return 4;
      }
    } else {
      // Without groups the friend title takes row 0 and friend rows follow at 1..friendCount.
      if (friendCount > 0) {
        if (position == 0) {
          return 1;
        }

        if (position <= friendCount) {
          return 3;
        }

        // The app friend title directly follows the last friend row.
        if (position - friendCount == 1) {
          return 0;
        }

        return 3;
      }

      if (appFriendCount > 0) {
        if (position == 0) {
          return 0;
        }

        return 3;
      }
    }

    // Reached only for positions getCount never yields, such as any position when all three lists
    // are empty or groupCount + 1 when groups are the only section.
    return -1;
  }

  @Override
  public int getViewTypeCount()
  {
    // Must equal the number of kinds getItemViewType returns for real rows, 0 through 4.
    return 5;
  }

  @Override
  @SuppressLint({"ViewHolder", "InflateParams", "CutPasteId", "DefaultLocale"})
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // convertView is not reused: each of the five cases inflates a fresh view, and only the
    // default returns what was passed in.
    View v = convertView;

    int type = getItemViewType(position);

    // Null on title rows; only cases 3 and 4 read it.
    Contact contact = getContact(position);

    TextView friendLevelTv;
    switch (type)
    {
    case 0:
      v = LayoutInflater.from(this.context).inflate(R.layout.item_share_title, null);

      ((TextView)v.findViewById(R.id.tv_title)).setText(this.context.getString(R.string.share_title_appfriend));

      break;
    case 1:
      v = LayoutInflater.from(this.context).inflate(R.layout.item_share_title, null);

      ((TextView)v.findViewById(R.id.tv_title)).setText(this.context.getString(R.string.share_title_friend));

      break;
    case 2:
      v = LayoutInflater.from(this.context).inflate(R.layout.item_share_title, null);

      ((TextView)v.findViewById(R.id.tv_title)).setText(this.context.getString(R.string.share_title_group));

      break;
    case 3:
      v = LayoutInflater.from(this.context).inflate(R.layout.item_share_friend, null);
      ImageView friendIcon = (ImageView)v.findViewById(R.id.share_iv_icon);

      ImageView gameStateIv = (ImageView)v.findViewById(R.id.share_iv_state);

      TextView friendNameTv = (TextView)v.findViewById(R.id.share_tv_name);

      friendLevelTv = (TextView)v.findViewById(R.id.share_tv_level);

      TextView friendJobTv = (TextView)v.findViewById(R.id.share_tv_job);

      ImageLoader.getInstance().displayImage(contact.f_roleIcon, friendIcon);

      friendNameTv.setText(contact.f_roleName);

      friendJobTv.setText(contact.f_roleJob);

      friendLevelTv.setText("Lv" + contact.f_stringLevel);

      // Game presence is checked before app presence, so a contact online in both shows the PC
      // icon.
      if (contact.f_gameOnline == 1) {
        gameStateIv.setImageResource(R.drawable.contact_target_device_pc);
      }
      else if (contact.f_appOnline == 1)
        gameStateIv.setImageResource(R.drawable.contact_target_device_mobile);
      else {
        gameStateIv.setImageResource(R.drawable.contact_target_device_offline);
      }

      // The contact is stored as the view tag so the item click handler can recover it; title rows
      // get no tag.
      v.setTag(contact);

      break;
    case 4:
      v = LayoutInflater.from(this.context).inflate(R.layout.item_share_group, null);

      ImageView groupIcon = (ImageView)v.findViewById(R.id.share_iv_icon);

      TextView groupNameTv = (TextView)v.findViewById(R.id.share_tv_name);

      TextView groupAmountTv = (TextView)v.findViewById(R.id.share_tv_amount);

      String groupName = contact.f_roleName;

      groupNameTv.setText(groupName);

      if (!TextUtils.isEmpty(contact.f_roleIcon)) {
        ImageLoader.getInstance().displayImage(contact.f_roleIcon, groupIcon);
      }
      else {
        int size = (int)this.context.getResources().getDimension(R.dimen.share_icon_size);

        // Without an icon URL a badge is drawn from the name's first character uppercased, or a
        // fixed fallback character for an empty name, passing the role id to the badge cache.
        String string = TextUtils.isEmpty(groupName) ? "助" : groupName.substring(0, 1).toUpperCase();

        Drawable drawable = ImageCache.getInstance().createBadge(string, size, size, contact.f_roleId);

        groupIcon.setImageDrawable(drawable);
      }

      // Group types strictly between 10000 and 30000 show the contact's preformatted count text;
      // every other type shows online and total member counts looked up by role id.
      if ((contact.f_groupType > 10000) && (contact.f_groupType < 30000))
      {
        groupAmountTv.setText(contact.f_friendGroupCountStr);
      } else {
        int totalMember = GroupMemberShipManager.getInstance().getGroupMemberCount(contact.f_roleId);

        int onlineMember = GroupMemberShipManager.getInstance().getGroupMemberOnlineCount(contact.f_roleId);

        groupAmountTv.setText(this.context.getString(R.string.chat_group_online, new Object[] { Integer.valueOf(onlineMember), Integer.valueOf(totalMember) }));
      }

      v.setTag(contact);

      break;
    default:
      break;
    }
    return v;
  }

  private int sizeOf(List list)
  {
    // Treats a null list as empty so the position arithmetic never touches a missing list.
    return list == null ? 0 : list.size();
  }
}
