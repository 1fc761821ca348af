package com.tencent.gamehelper.ui.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.ChatActionPopup;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.MsgTextUtil;
import com.tencent.gamehelper.util.TimeUtils;
import com.tencent.gamehelper.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Session page of the messages tab: the current role's conversations from SessionMgr, pinned
 * first, newest first. A tap opens ChatActivity, a long press the pin/delete menu of
 * ChatActionPopup; with no session the empty view offers the contacts page through the listener.
 */
public class SessionFragment extends Fragment implements EventCallback, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {
    private ContactManagementCallback listener;
    private List<Session> sessions = new ArrayList<Session>();
    private SessionAdapter adapter = new SessionAdapter();
    private Handler handler = new Handler(Looper.getMainLooper());
    private EventRegistrar eventCenter;
    private Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };
    /**
     * ChatActivity sends this when it closes: the messages that came in while it was open are read.
     */
    private BroadcastReceiver readReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role == null) {
                return;
            }
            Session session = SessionMgr.getInstance().getSession(intent.getLongExtra("KEY_CHAT_CONTACT_ID", 0), role.f_roleId);
            if (session != null && session.f_newMsg > 0) {
                session.f_newMsg = 0;
                SessionStorage.getInstance().update(session);
            }
        }
    };

    public void setListener(ContactManagementCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session, container, false);
        ListView listView = (ListView) view.findViewById(R.id.session_list);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.session_empty_view));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        view.findViewById(R.id.session_manage_contact).setOnClickListener(this);
        eventCenter = new EventRegistrar();
        eventCenter.register(EventId.ON_STG_SESSION_ADD, this);
        eventCenter.register(EventId.ON_STG_SESSION_MOD, this);
        eventCenter.register(EventId.ON_STG_SESSION_DEL, this);
        eventCenter.register(EventId.ON_ACCOUNT_SWITCH, this);
        getActivity().registerReceiver(readReceiver, new IntentFilter("com.tencent.gamehelper.session.ON_SESSION_READ"));
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        eventCenter.unregisterAll();
        handler.removeCallbacks(reloadTask);
        getActivity().unregisterReceiver(readReceiver);
        super.onDestroyView();
    }

    /**
     * Storage events come on the event thread; the list is rebuilt on the main thread.
     */
    @Override
    public void eventProc(EventId eventId, Object object) {
        handler.post(reloadTask);
    }

    void reload() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        sessions = role == null ? new ArrayList<Session>() : SessionMgr.getInstance().getSessionByRole(role);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Session session = sessions.get(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // Group sessions are keyed by the group id and open the group form of the chat.
        intent.putExtra("key_chat_type", session.f_groupId > 0 ? 1 : 0);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", session.f_roleId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", session.f_belongRoleId);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        new ChatActionPopup(getActivity(), sessions.get(position)).showAt(view);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onContactManagementRequested();
        }
    }

    /**
     * One row per session: the partner's (or group's) icon and name, the last message, its time
     * and the unread count.
     */
    private class SessionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.session_list_item, parent, false);
            }
            Session session = sessions.get(position);
            Contact contact = ContactManager.getInstance().getContact(session.f_roleId);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.session_avatar);
            ImageLoader.getInstance().displayImage(contact != null ? contact.f_roleIcon : session.f_fromRoleIcon, avatar, DensityUtils.avatarOptions);
            ((TextView) convertView.findViewById(R.id.session_name)).setText(contact != null ? contact.f_roleName : session.f_roleName);
            int emojiSize = DensityUtils.dip2px(parent.getContext(), 18);
            ((TextView) convertView.findViewById(R.id.session_content)).setText(MsgTextUtil.getSessionSummary(session, emojiSize, emojiSize));
            ((TextView) convertView.findViewById(R.id.session_time)).setText(
                    TimeUtils.formatRelativeTime(session.f_lastMsgUpdateTime * 1000, new SimpleDateFormat("MM-dd")));
            TextView unread = (TextView) convertView.findViewById(R.id.session_unread);
            unread.setVisibility(session.f_newMsg > 0 ? View.VISIBLE : View.GONE);
            unread.setText(session.f_newMsg > 99 ? "99+" : String.valueOf(session.f_newMsg));
            return convertView;
        }
    }
}
