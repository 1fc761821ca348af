package com.tencent.gamehelper.ui.signin.listener;

import com.tencent.gamehelper.model.Role;

/**
 * Told which role the user picked in the sign-in role popup.
 */
public interface RoleListener {
    void onRoleSelected(Role role);
}
