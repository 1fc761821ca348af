/*
 * Binds a list of role names to BaseRoleCardView cards of the card type given at construction or
 * by setCardType. For each card type, getView remembers the concrete class of the first card that
 * BaseRoleCardView.createCard returned. It reuses a recycled view only when the view is an
 * instance of that class, and otherwise creates a new card. Each card then receives the name, card
 * type, total count and position through setRoleData.
 */
package com.tencent.gamehelper.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.ui.account.BaseRoleCardView;
import com.tencent.gamehelper.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseRoleCardView的Adapter
 * 
 */
@SuppressLint("UseSparseArrays")
public class RoleCardAdapter extends BaseAdapter
{
    // 上下文
    private Context context;
    // 卡片类型
    private int cardType;
    // 名称列表
    private List names;
    /* 缓存类型 */
    private Map viewClasses = new HashMap();
    // 是否可选的
    private boolean selectable;
    
    /**
     * 初始化
     * 
     * @param context
     */
    public RoleCardAdapter(Context context, int cardType, List names)
    {
        this.context = context;
        this.cardType = cardType;
        this.names = names;
    }
    
    @Override
    public int getCount()
    {
        // names must be non-null; its size is also written to the warning log on every call.
        Logger.logWarn(names.size() + "");
        return names.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return names.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View contentView, ViewGroup parent)
    {
        String name = (String) getItem(position);
        Class clazz = (Class) viewClasses.get(cardType);
        
        // Example: on the first call for a type clazz is null, so a card is created and its class
        // stored, and the re-read below finds it. A recycled card of another class fails
        // isInstance and is replaced.
        if (contentView == null || clazz == null || !clazz.isInstance(contentView))
        {
            contentView = BaseRoleCardView.createCard(cardType, context);
            
            if (!viewClasses.containsKey(cardType))
            {
                viewClasses.put(cardType, contentView.getClass());
            }
            
        }
        
        if (clazz == null)
        {
            clazz = (Class) viewClasses.get(cardType);
        }
        
        if (clazz != null)
        {
            BaseRoleCardView card = (BaseRoleCardView) clazz.cast(contentView);
            card.setRoleData(name, cardType, names.size(), position);
        }
        
        if (contentView instanceof ViewGroup)
        {
            ViewGroup parentView = (ViewGroup) contentView;
            // Children of the card cannot take focus, so focus stays with the row itself.
            parentView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        
        return contentView;
    }
    
    public void setCardType(int cardType)
    {
        this.cardType = cardType;
    }
    
    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }
    
}
