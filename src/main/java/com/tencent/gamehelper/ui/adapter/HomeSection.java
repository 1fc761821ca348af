/*
 * Holds consecutive ButtonInfo entries of one style, kept in type, as one HomeAdapter row.
 */
package com.tencent.gamehelper.ui.adapter;

import java.util.ArrayList;
import java.util.List;

class HomeSection {
    
	public int type;
	public List items;
	
	final HomeAdapter owner;

	HomeSection(HomeAdapter adapter) {
        super();
		owner = adapter;
        items = new ArrayList();
    }
}
