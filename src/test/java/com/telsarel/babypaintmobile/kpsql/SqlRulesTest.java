/*
 * Checks the paging rules of the picture and group tables on a database that the activity builds.
 * Rows come newest first by lastTime, a given lastTime is a strict upper bound, and deleted rows
 * are left out. A table with no rows falls back to a floor time. The pic and group helpers turn a
 * day number into lastTime, and ids() reduces results to ids for comparison. The @Before launch
 * has to run before the singletons are queried.
 */
package com.telsarel.babypaintmobile.kpsql;

import static org.junit.Assert.assertEquals;

import com.telsarel.babypaintmobile.BabyPaintAty;
import com.telsarel.babypaintmobile.NetTestBase;
import com.telsarel.babypaintmobile.data.GroupData;
import com.telsarel.babypaintmobile.data.PictureData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SqlRulesTest extends NetTestBase {
	/**
	 * The day argument fills only the last digit of the day field, so only days 1 to 9 give
	 * well-formed timestamps that sort correctly as strings.
	 */
	private static final String DAY = "2024-01-0%d 00:00:00";

	@Before
	public void createTables() {
		// onCreate makes and seeds the tables; the looper is not run, so no refresh writes to them.
		controller = Robolectric.buildActivity(BabyPaintAty.class).setup();
	}

	private static PictureData pic(int id, int groupId, int day, int isDel) {
		PictureData p = new PictureData();
		p.id = id;
		p.groupId = groupId;
		p.lastTime = String.format(DAY, day);
		p.isDel = isDel;
		return p;
	}

	private static GroupData group(int groupId, int day, int isDel, int myOrder) {
		GroupData g = new GroupData();
		g.groupId = groupId;
		g.lastTime = String.format(DAY, day);
		g.isDel = isDel;
		g.myOrder = myOrder;
		return g;
	}

	/**
	 * Any element that is not a PictureData is cast to GroupData, so a list of another type throws
	 * ClassCastException.
	 */
	private static List<Integer> ids(List list) {
		List<Integer> out = new ArrayList<Integer>();
		for (Object o : list)
			out.add(o instanceof PictureData ? ((PictureData) o).id : ((GroupData) o).groupId);
		return out;
	}

	@Test
	public void picturePagesAreNewestFirstBelowAStrictLastTimeWithoutDeletedRows() {
		// Rows 1 to 3 are live in group 105 on days 1 to 3. Row 4 is deleted on day 4, and row 5
		// belongs to group 106 on day 5.
		List<PictureData> pics = Arrays.asList(pic(1, 105, 1, 0), pic(2, 105, 2, 0), pic(3, 105, 3, 0), pic(4, 105, 4, 1), pic(5, 106, 5, 0));
		RefreshPicturesSql refresh = RefreshPicturesSql.getInstance();
		KCPicturesSql local = KCPicturesSql.getInstance();
		refresh.saveAll(pics);
		for (PictureData p : pics)
			local.saveOrUpdatePicture(p);
		// With no lastTime and a page of 2, the two newest live rows of group 105 come back: day
		// 3, then day 2. Row 4 is dropped as deleted and row 5 as another group.
		assertEquals(Arrays.asList(3, 2), ids(refresh.loadPictures(null, 2, 105)));
		// Row 2's own lastTime is the bound, and row 2 itself is excluded, so only row 1 is left.
		assertEquals(Arrays.asList(1), ids(refresh.loadPictures(pics.get(1).lastTime, 2, 105)));
		assertEquals(Arrays.asList(3, 2), ids(local.queryPictures(null, 2, 105)));
		assertEquals(Arrays.asList(1), ids(local.queryPictures(pics.get(1).lastTime, 2, 105)));
		// The deleted row 4 still sets group 105's last time. Group 107 has no rows and gets the
		// floor value.
		assertEquals(pics.get(3).lastTime, refresh.getLastTime(105));
		assertEquals("1900-01-01 00:00:00", refresh.getLastTime(107));
		// Saving row 1 again with day 6 replaces it rather than adding a row, so the latest list
		// holds 1, 3, 2 and still leaves out deleted row 4.
		refresh.save(pic(1, 105, 6, 0));
		List latest = refresh.loadLatest(105);
		assertEquals(Arrays.asList(1, 3, 2), ids(latest));
		assertEquals(0, ((PictureData) latest.get(0)).isNew);
		assertEquals(1, ((PictureData) latest.get(1)).isNew);
	}

	@Test
	public void groupPagesFollowLastTimeForRefreshedGroupsAndOrderForLocalOnes() {
		RefreshGroupSql refresh = RefreshGroupSql.getInstance();
		assertEquals("1900-01-01 00:00:00", refresh.getLatestLastTime());
		// Group 203 is deleted but is the newest, on day 5. getLatestLastTime still reports it,
		// while getGroups leaves it out.
		refresh.saveOrUpdateGroups(Arrays.asList(group(201, 1, 0, 0), group(202, 3, 0, 0), group(203, 5, 1, 0)));
		assertEquals(String.format(DAY, 5), refresh.getLatestLastTime());
		assertEquals(Arrays.asList(202, 201), ids(refresh.getGroups()));
		// The day-3 bound is strict, so group 202, on exactly day 3, is excluded and only 201
		// remains.
		assertEquals(Arrays.asList(201), ids(refresh.queryGroups(String.format(DAY, 3), 20)));
		KCGroupSql local = KCGroupSql.getInstance();
		local.saveGroup(group(105, 1, 0, 2));
		// Local groups page by myOrder, with -1 starting from the first row. The counts for
		// cursors 2 and 1 also depend on the rows onCreate seeded, so changing the seed data
		// changes them.
		assertEquals(Arrays.asList(105), ids(local.queryGroups(-1, 1)));
		assertEquals(4, local.queryGroups(2, 20).size());
		assertEquals(0, local.queryGroups(1, 20).size());
	}
}
