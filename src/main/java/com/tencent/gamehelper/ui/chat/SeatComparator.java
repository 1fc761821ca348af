package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.Contact;

import java.util.Comparator;

/**
 * Orders the seats of an open-black room: taken seats first, players in the game before the
 * others, then by seat number.
 */
class SeatComparator implements Comparator<Contact> {
    SeatComparator(OpenBlackChatFragment fragment) {
    }

    @Override
    public int compare(Contact a, Contact b) {
        boolean takenA = a.f_roleId > 0;
        boolean takenB = b.f_roleId > 0;
        if (takenA != takenB) {
            return takenA ? -1 : 1;
        }
        if (a.f_gameOnline != b.f_gameOnline) {
            return b.f_gameOnline - a.f_gameOnline;
        }
        return a.f_id < b.f_id ? -1 : (a.f_id == b.f_id ? 0 : 1);
    }
}
