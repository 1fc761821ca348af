/*
 * Posted after role add, change or delete events; it enables the manager's toggle on the main
 * thread.
 */
package com.tencent.gamehelper.ui.personhomepage;

    class RoleListReloadTask implements Runnable {
        final PersonalRoleCardManager owner;

        RoleListReloadTask(PersonalRoleCardManager owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            this.owner.account.setEnabledState(true);
        }
    }
