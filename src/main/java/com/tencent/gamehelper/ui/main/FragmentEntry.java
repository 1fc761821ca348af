/*
 * Holds one tab's fragment with its bar id and button name, plus the flags MainFragmentFactory
 * uses to track loading, selection and first initialization.
 */
package com.tencent.gamehelper.ui.main;

public class FragmentEntry {

    public int id;
    public String name;
    public boolean loaded;
    public boolean selected;
    public boolean initialized;
    public BaseContentFragment fragment;

    public FragmentEntry(int id_, String name_, BaseContentFragment fragment_) {
        id = id_;
        name = name_;
        loaded = false;
        selected = false;
        initialized = false;
        fragment = fragment_;
    }
}
