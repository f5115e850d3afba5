/*
 * Runs the given Task on a new thread each time start is called.
 */
package com.telsarel.babypaintmobile.command;

import com.telsarel.babypaintmobile.netcontrol.Task;

public class FileDlCmd {
	Task task = null;
	public FileDlCmd(Task task){
		this.task = task;
	}
	public void start(){
		new Thread(task).start();
	}
}
