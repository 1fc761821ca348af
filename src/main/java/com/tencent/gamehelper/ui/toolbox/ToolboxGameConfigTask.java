/*
 * Runnable that scans a list of game items and reloads the fragment's game config when the entry
 * for the current game has a config different from the one the fragment holds. Any exception,
 * including a wrong argument type, is printed and swallowed.
 */
package com.tencent.gamehelper.ui.toolbox;

import com.tencent.gamehelper.model.GameItem;

import java.util.List;

/**
 * 当前游戏配置变化时重新加载
 */
class ToolboxGameConfigTask implements Runnable {
	// 游戏列表
	private final Object gameItems;
	final ToolboxFragment fragment;
	@Override
	public void run()
	{
		try
		{
			// The Object is only cast here, so a non-list argument throws into the catch below.
			for (GameItem item : (List<GameItem>) gameItems) {
                // Skips other games and entries whose config equals the current one; a null
                // f_gameConfig throws and is caught.
                if ((fragment.currentGame == null) || (item.f_gameId != fragment.currentGame.f_gameId) || (item.f_gameConfig.equals(fragment.currentGame.f_gameConfig))) continue;
                fragment.loadGameConfig(fragment.currentGame.f_gameId, false);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ToolboxGameConfigTask(ToolboxFragment toolboxFragment, Object games) {
		fragment = toolboxFragment;
		gameItems = games;
	}
}
