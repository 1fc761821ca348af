/*
 * Plain serializable holder for one section of a contact list: its kind (one of the TYPE_
 * constants), display name, online and total counts, and a sort order. It is not a DBItem and has
 * no table.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * 联系人分类group
 */
public class ContactCategory implements Serializable {

	/**
	 * Values stored in type to say which list a category stands for.
	 */
	public static final int TYPE_FRIENDS = 0, TYPE_GROUP = 1, TYPE_MEET = 2, TYPE_ROOM = 3, TYPE_APPFRIENDS = 4, TYPE_NEARBY = 5;

	private static final long serialVersionUID = -3165089670642861814L;

	/**
	 * 指明是那组friendList
	 */
	public int type;

	/**
	 * group的显示名称
	 */
	public String name;

	/**
	 * 在线人数
	 */
	public int currOnline;

	/**
	 * group的总人数
	 */
	public int totalSession;

	/**
	 * Only the five-argument constructor sets this field; the other constructors leave it 0.
	 */
	public int order;

	public Contact con;

	public ContactCategory(String name, int currOnline, int totalSession, int type, int order) {
		this.name = name;
		this.currOnline = currOnline;
		this.totalSession = totalSession;
		this.type = type;
		this.order = order;
	}

	/**
	 * @param name
	 * @param currOnline
	 * @param totalSession
	 *            总人数
	 * @param type
	 */
	public ContactCategory(String name, int currOnline, int totalSession, int type) {
		this.name = name;
		this.currOnline = currOnline;
		this.totalSession = totalSession;
		this.type = type;
	}

	/**
	 * @param name
	 * @param totalSession
	 *            总人数
	 * @param type
	 */
	public ContactCategory(String name, int totalSession, int type) {
		this.name = name;
		this.totalSession = totalSession;
		this.type = type;
	}

	/**
	 * With this constructor, the counts and order stay 0 and con stays null.
	 */
	public ContactCategory(String name, int type) {
		this.name = name;
		this.type = type;
	}

}
