/*
 * Feeds a ViewPager one page per role, each page inflated up front and filled in when shown with
 * the role's uin and a main or secondary account badge. The constructor inflates every page, so
 * getCount follows the size of roles at construction and not later changes to the list.
 * instantiateItem binds the Role at the same index and adds the page to the container, and
 * destroyItem removes it again. setTextColor only affects pages bound after it is called.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends PagerAdapter
{

    private List roles;
    private LayoutInflater inflater;
    /**
     * Pages indexed like roles; each is built once and reused every time its position is
     * instantiated again.
     */
    private List itemViews = new ArrayList();
    /**
     * Zero keeps the layout's own uin colour; any other value is applied to the uin text in
     * instantiateItem.
     */
    private int textColor = 0;
    
    public AccountAdapter(Context context, List roles)
    {
        this.roles = roles;
        inflater = LayoutInflater.from(context);
        createViews();
    }
    
    private void createViews()
    {
        // A null list yields no pages, so getCount returns 0.
        if(roles != null)
        {
            for(int i = 0; i < roles.size(); i++)
            {
                View view = inflater.inflate(R.layout.main_account_item,null);
                itemViews.add(view);
            }
        }
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }
    
    @Override
    public int getCount()
    {
        return itemViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {  
        container.removeView((View)this.itemViews.get(position));   
    }  
  
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = (View) itemViews.get(position);
        TextView typeView = (TextView) view.findViewById(R.id.tgt_id_main_account_type);
        TextView uinView = (TextView) view.findViewById(R.id.tgt_main_account_uin);
        Role role = (Role) roles.get(position);
        // A null role leaves the page as inflated, but the page is still added and returned.
        if(role != null)
        {
            uinView.setText(role.f_uin+"");
            if(textColor != 0)
            {
                uinView.setTextColor(textColor);
            }
            if(role.f_main)
            {
                typeView.setText("大号");
                typeView.setBackgroundResource(R.drawable.main_img_account_first_bg);
            }
            else
            {
                typeView.setText("小号");
                typeView.setBackgroundResource(R.drawable.main_img_account_second_bg);
            }
        }
        container.addView(view);
        // Returning the same view object that was added is what the identity check in
        // isViewFromObject matches.
        return itemViews.get(position);
    }
 
}
