/*
 * Tests the pieces beneath the screen one at a time, each against a file or database the test
 * writes first: the shop's prices, once-only sales and saved line, the last-numbers column's order
 * and colours, and DataHelper's keyed records.
 */
package com.rennolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules that the jobs rest on, beside the table: the shop and its saved line, the last numbers,
 * and the key/value store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The saved line is written first, since the shop reads it when built.
	 */
	private LuckyShop shop(String saved) {
		Phone.save(saved);
		return new LuckyShop(context, context.getResources());
	}

	@Test
	public void theShopSellsAboveThePricePlusFiveAndOnlyOnce() {
		LuckyShop shop = shop("0/00000");
		// The first item costs 30000 and money must exceed price + 5: 30005 buys nothing, 30006
		// returns the price.
		assertEquals(0, shop.fire(30005));
		assertEquals(30000, shop.fire(30006));
		// A sold item returns 0 even with money to spare.
		assertEquals(0, shop.fire(90000));
		shop.left();//wraps to the last item
		assertEquals(0, shop.fire(5000005));
		shop.right();
		// From the last item two steps right wrap to the first and then the second, which costs
		// 60000.
		shop.right();
		assertEquals(60000, shop.fire(60006));
		// The saved line holds money and one flag per item; items 0 and 1 are now sold.
		shop.saveMoney(1500);
		assertEquals("1500/11000", Phone.saved());
		assertEquals(1500, shop.getMoney());
		shop.down();
		// After down, fire answers -1 rather than a price or 0.
		assertEquals(-1, shop.fire(0));
		assertEquals(0, new LuckyShop(context, context.getResources()).fire(70000));//item 1 read back sold
	}

	@Test
	public void aNegativeSavedAmountBecomesAThousandAndTheFlagsStayAndAnEmptyFileIsMadeAgain() {
		// -5 turns into 1000 and the flags 01001 are written back unchanged; an empty file becomes
		// 1000/00000.
		assertEquals(1000, shop("-5/01001").getMoney());
		assertEquals("1000/01001", Phone.saved());
		assertEquals(1000, shop("").getMoney());
		assertEquals("1000/00000", Phone.saved());
	}

	@Test
	public void theLastNumbersShowNewestFirstTenOfThem() {
		LastTen last = new LastTen(context.getResources());
		last.addNum(0, false);//green
		for (int i = 1; i <= 9; i++)
			last.addNum(i == 9 ? 2 : 1, false);//eight reds, then a black
		assertEquals(2, last.lastNum);
		Bitmap bitmap = Bitmap.createBitmap(100, 320, Bitmap.Config.ARGB_8888);
		// Slots are 30 pixels apart from y 37: the newest, black 2, at 37, a red 1 at 67, and the
		// oldest, green 0, at 307, the tenth slot.
		last.draw(new Canvas(bitmap), new Paint(), 98, 10);//the column's top at 10
		assertEquals(0xFF000000, bitmap.getPixel(70, 37));
		assertEquals(0xFFC00000, bitmap.getPixel(70, 67));
		assertEquals(0xFF008000, bitmap.getPixel(70, 307));
	}

	@Test
	public void theKeyValueStoreAddsReadsUpdatesAndDeletes() {
		DataHelper data = new DataHelper(context, "test.db", "records");
		assertEquals(-1, data.GetRecord("money"));
		data.AddRecord("money", 10);
		// A second add under the same key replaces the value, so only two records remain.
		data.AddRecord("money", 20);
		data.AddRecord("items", 3);
		assertEquals(20, data.GetRecord("money"));
		data.UpdateRecord("items", 4);
		assertEquals(4, data.GetRecord("items"));
		Cursor all = data.GetAllRecords();
		assertEquals(2, all.getCount());
		all.close();
		data.DeleteRecord("money");
		assertEquals(-1, data.GetRecord("money"));
		data.ClearTable();
		Cursor none = data.GetAllRecords();
		assertFalse(none.moveToFirst());
		none.close();
	}
}
