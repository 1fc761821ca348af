/*
 * Button modes the bind-phone screen records when it switches layout.
 */
package com.tencent.gamehelper.ui.main;

enum BindPhoneBtnType {
		BIND_PHONE_DONE, CHANGE_BOUND_PHONE, VERIFY_PRIMARY_PHONE, BIND_NEW_PHONE_DONE;
	}
