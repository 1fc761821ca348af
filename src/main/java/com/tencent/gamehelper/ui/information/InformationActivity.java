/*
 * Sets up a tabbed news screen. initViews reads the game, button, event and module ids and the
 * title from the intent, then attaches a pager adapter and tab indicator. It shows a loading state
 * and queues a news config request, whose reply goes to a callback built around this activity. The
 * list fields start empty, so selectSubcategory can match a page only after subCategoryIds has
 * been filled.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.device.DeviceInfoListener;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NewsConfigNetScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

	private ParentViewPager viewPager;
	FragmentPagerAdapter pagerAdapter;
	TabPageIndicator tabIndicator;
	GameItem gameItem;
	List titles = new ArrayList();
	List subCategoryIds=new ArrayList();
	JSONObject infoJson;
	private int buttonId;
	int eventId;
	int modId;
	PageStateController tipsHelper;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		initViews();
		getSupportActionBar().hide();
	}

    private void initViews(){
    	Intent intent = getIntent();
    	eventId = intent.getIntExtra("eventId", 0);
		modId = intent.getIntExtra("modId", 0);
    	String title = intent.getStringExtra("KEY_INFORMATION_TITLE");
    	// Falls back to the default heading when the extra is missing or empty.
    	setTitle(TextUtils.isEmpty(title)? "资讯" : title);
    	int gameId = intent.getIntExtra("game_ID", 0);
    	// The item found here supplies the game id that requestInformation sends.
    	gameItem = GameStorage.getInstance().getItemByGameId(gameId);
    	buttonId = intent.getIntExtra("KEY_INFORMATION_BUTTON_ID", -1);
    	
    	findViewById(R.id.tgt_information_iv_back).setOnClickListener(this);
    	viewPager = (ParentViewPager)findViewById(R.id.tgt_information_viewpager);
        pagerAdapter = new InformationPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
    	tabIndicator = (TabPageIndicator) findViewById(R.id.tgt_information_indicator);
    	tabIndicator.setViewPager(viewPager);
    	
    	View contentView = findViewById(R.id.information_content_view);
    	// The controller switches between the tips layout and the content view. Loading is shown
    	// before the request goes out, so the screen has a state while it waits.
    	tipsHelper = new PageStateController(getApplicationContext(), (LinearLayout)findViewById(R.id.information_tips_view), contentView);
    	tipsHelper.showLoading();
    	requestInformation();
    }
    
    final void requestInformation(){
    	// The button id is -1 when the intent lacks it, and the event id is 0. The reply is
    	// delivered to informationListener.
    	NewsConfigNetScene getInforScene = new NewsConfigNetScene(100, informationListener,gameItem.f_gameId,buttonId,eventId);
        NetSceneQueue.getInstance().send(getInforScene);
    }

    // Switches the pager to the page whose subcategory id was passed in the intent
    final void selectSubcategory(){
    	Intent intent = getIntent();
    	String categoryString=intent.getStringExtra("information_subcategory");
    	int categoryInt;
    	try {
			// A missing or non-numeric extra throws NumberFormatException, so the method returns
			// and leaves the current page unchanged.
			categoryInt=Integer.valueOf(categoryString);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
    	for(int i=0;i<subCategoryIds.size();i++){
    		// A page's index matches the id's position in the list, and the first match wins. For
    		// example, ids [3, 7] with the extra "7" select page 1.
    		if(categoryInt==(Integer)subCategoryIds.get(i)){
    			viewPager.setCurrentItem(i);
    			break;
    		}
    	}
    }
    
	@Override
	protected void onDestroy() {
		pagerAdapter = null;
		super.onDestroy();
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tgt_information_iv_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
   /**
    * Field initializers run during construction, before onCreate, so the listener already exists
    * when requestInformation passes it to the scene.
    */
   private DeviceInfoListener informationListener = new InformationCallback(this);
}
