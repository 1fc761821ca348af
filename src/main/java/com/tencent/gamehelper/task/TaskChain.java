/*
 * Runs its tasks one at a time in list order, removing each from the list before starting it. The
 * next task starts only after the previous one reports true; a false result stops the chain and
 * leaves the remaining tasks in the list.
 */
package com.tencent.gamehelper.task;

import java.util.List;

public class TaskChain {
	private List tasks;

    public TaskChain(List tasks){
        this.tasks = tasks;
    }
	
	public void runNext()
	{
		if(tasks == null || tasks.size() == 0)
			return;
		Task task = (Task)tasks.get(0);
		// The given list is changed in place, so it must support removal.
		tasks.remove(0);
		task.runTask(this);
	}
	
	public void proceedOnResult(boolean result)
	{
		if(result)
			runNext();
	}
}
