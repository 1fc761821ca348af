/*
 * Web view screen opened from alarm intents. Once its view exists, it registers a listener with
 * AlarmRegistry, shows the function button and schedules a short delayed setup. handleIntent runs
 * again for each new intent: it loads the alarm's main page and broadcasts a game change when the
 * game key is known. The listener is unregistered when the view is destroyed.
 */
package com.tencent.gamehelper.ui.alarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.registry.AlarmRegistry;
import com.tencent.gamehelper.webview.WebViewFragment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AlarmWebviewFragment extends WebViewFragment implements AlarmIntentReceiver {

    // Maps the game key passed in an alarm intent to its game id.
    public final static Map gameIds = new HashMap();
    static {
        gameIds.put("bns", 10001);
        gameIds.put("wuxia", 10002);
        gameIds.put("nba2k", 10003);
        gameIds.put("mho", 10004);
        gameIds.put("tiantang2", 10005);
        gameIds.put("r2", 10006);
        gameIds.put("t7", 10007);
        gameIds.put("age", 10008);
        gameIds.put("lol", 10009);
        gameIds.put("codol", 10010);
    }

    private String mainUrl;
    private String gameParam;
    private String pageParam;
    private String typeParam;
    private String idParam;
    String settingUrl;

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so the listener is held only while the view
        // exists.
        AlarmRegistry.register(listener);
        View d = getView().findViewById(R.id.funcation);
        d.setVisibility(View.VISIBLE);
        d.setOnClickListener(new FunctionClickListener(this));
        
        // Runs the setup 10 ms later on the handler, not directly inside onViewCreated.
        handler.postDelayed(new DelayedInitRunnable(this), 10);

    }
    
    /**
     * With a null intent, the fields keep the previous intent's values, so the last main URL is
     * loaded again. With a non-null intent, each missing extra overwrites its field with null.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            mainUrl = intent.getStringExtra("alarm_main_url");
            settingUrl = intent.getStringExtra("alarm_setting_url");
            
            gameParam = intent.getStringExtra("alarm_param_game");
            pageParam = intent.getStringExtra("alarm_param_page");
            typeParam = intent.getStringExtra("alarm_param_type");
            idParam = intent.getStringExtra("alarm_param_id");
        }
        
        if (TextUtils.isEmpty(mainUrl) == false) {
            try {
                String scheme = SpManager.getInstance().getString("account_name");
                // The inner URL is built with the stored account name and then URL-encoded as
                // UTF-8, so it arrives as one escaped value after the prefix; for example,
                // "a/b?x=1" becomes "a%2Fb%3Fx%3D1".
                webView.loadUrl(getUrlPrefix(scheme) + URLEncoder.encode(buildUrl(mainUrl, scheme, null), "UTF-8"));
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Unknown or empty game keys send no broadcast; a known key such as "lol" sends game id
        // 10009.
        if (TextUtils.isEmpty(gameParam) == false && gameIds.containsKey(gameParam) == true){
            int gameId = (Integer)gameIds.get(gameParam);
            Intent intentGame = new Intent("change_game_broadcast_action");
            intentGame.putExtra("key_change_current_game", gameId);
            getActivity().sendBroadcast(intentGame);
        }

    }
    
    @Override
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears the view down, mirroring the order used in
        // onViewCreated.
        AlarmRegistry.unregister(listener);
        super.onDestroyView();
    }
}
