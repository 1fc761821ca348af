/*
 * A single step of a TaskChain: runTask stores the chain and starts the work, and the subclass
 * then calls runResult to let the chain continue.
 */
package com.tencent.gamehelper.task;

public abstract class Task {
	private TaskChain mTaskHandler;
	
	public void runTask(TaskChain taskChain) {
		mTaskHandler = taskChain;
		startItemTask();
	}
	
	protected abstract void startItemTask();
	
	public void runResult(boolean result) {
		if (mTaskHandler != null) {
			mTaskHandler.proceedOnResult(result);
			// Clearing the chain makes later runResult calls do nothing, so a step advances the
			// chain at most once per runTask.
			mTaskHandler = null;
		}
	}
}
