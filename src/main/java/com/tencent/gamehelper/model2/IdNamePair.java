package com.tencent.gamehelper.model2;

/**
 * A bottom-bar item: the button id and the name of the button it shows (e.g. "msg_btn").
 */
public class IdNamePair {
    public int id;
    public String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
