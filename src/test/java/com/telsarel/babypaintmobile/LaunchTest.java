package com.telsarel.babypaintmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telsarel.babypaintmobile.data.GroupData;

import org.junit.Test;

public class LaunchTest extends AppTestBase {
	@Test
	public void launchReachesGroupSceneWithBuiltInGroups() {
		launch();
		assertTrue(app.isFinishing());
		assertEquals(1007, app.getSceneId());
		assertEquals(4, app.getGroupList().size());
		assertEquals(101, ((GroupData) app.getGroupList().get(0)).groupId);
	}
}
