package com.telsarel.moreapp.resloader;

/**
 * The app's loader task: equal by URL, ordered by sequence.
 */
public class ResTask extends com.telsarel.babypaintmobile.ResLoader.ResTask {

	public ResTask(String url) {
		super(url);
	}

	public void setSequence(int sequence) {
		boostPriority(sequence);
	}
}
