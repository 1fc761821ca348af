/*
 * Supplies views for a list of role cards held as JSON strings, one card per position. Card views
 * come from BaseRoleCardView.createCard for the adapter's single cardType. The class of the first
 * card created is cached, so a recycled view is reused only when it is of that class.
 */
package com.tencent.gamehelper.ui.account;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RoleCardAdapter extends BaseAdapter {

    /**
     * Maps cardType to the view class created for it. Only one key is ever used per adapter, since
     * cardType is set only in the constructor.
     */
    private SparseArray viewClassByType = new SparseArray();

    private List roles = new ArrayList();

    private boolean fixedWidth;

    private Context context;

    private int cardType;

    private JsonResultCallback listener = null;

    public RoleCardAdapter(final Context context, final int cardType, final boolean fixedWidth) {
        this.context = context;
        this.cardType = cardType;
        this.fixedWidth = fixedWidth;
    }

    public void setListener(JsonResultCallback listener) {
        this.listener = listener;
    }

    /**
     * The list is stored by reference, so later edits by the caller change what getCount and
     * getItem return.
     */
    public void setRoles(final List aRoles) {
        this.roles = aRoles;
    }

    @Override
    public int getCount() {
        return this.roles.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.roles.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // Items are cast to String, so the list must hold JSON strings; any other type throws
        // ClassCastException.
        final String roleCardJson = (String) this.getItem(position);
        Class cardViewClass = (Class) this.viewClassByType.get(this.cardType);
        // A fresh card is built when there is no recycled view, when no class is cached yet, or
        // when the recycled view is of another class.
        if (view == null || cardViewClass == null || !cardViewClass.isInstance(view)) {
            view = BaseRoleCardView.createCard(this.cardType, this.context);
            if (this.viewClassByType.indexOfKey(this.cardType) < 0 && view != null) {
                this.viewClassByType.put(this.cardType, view.getClass());
            }
        }
        // On the first call the local is still null, so it is read again after the put above.
        if (cardViewClass == null) {
            cardViewClass = (Class) this.viewClassByType.get(this.cardType);
        }
        if (cardViewClass != null && view != null) {
            final BaseRoleCardView cardView = (BaseRoleCardView) cardViewClass.cast(view);
            // Only fixed-width adapters pass the 70 dp pixel value and the icon listener; for
            // other adapters these setters are never called.
            if (this.fixedWidth) {
                cardView.setSelectedIndex(DensityUtils.dpToPx(this.context, 70));
                cardView.setRoleIconListener(listener);
            }
            // Card data is set on every call, for new and recycled views alike, so a reused card
            // never keeps the content of another position.
            cardView.setRoleData(roleCardJson, this.cardType, this.roles.size(), position);
        }
        // Child views are kept from taking focus so the list still receives item clicks.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        return view;
    }
}
