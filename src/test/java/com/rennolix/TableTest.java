/*
 * Drives the table game through screen coordinates and the cursor, then checks money, stakes and
 * wins. Each case builds a fresh table with masa. touch returns 0 when a tap is taken, -1 when
 * nothing happens and 2 on the menu. calculateWin sets win and credits Money, and resetTable and
 * ClearTable drop the stakes.
 */
package com.rennolix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The table's rules, at 480 x 320: cells of 30 from (30, 130), chips from x 0 and the buttons from
 * x 240 on the band at y 280..320.
 */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

	/**
	 * BAND is the y in the middle of the button band; UNDO, CLEAR and MENU are x positions past
	 * 240, so they hit buttons rather than chips.
	 */
	private static final int BAND = 300, UNDO = 330, CLEAR = 390, MENU = 450;

	/**
	 * Building a new table for each case stops money and stakes from carrying over between cases.
	 */
	private table masa(int money) {
		table masa = new table(RuntimeEnvironment.getApplication().getResources(), 480, 320);
		masa.Money = money;
		return masa;
	}

	/** x, y of a spot, a pocket it holds, one it doesn't, and what a stake of 1 returns. */
	private static final int[][] SPOTS = {
			{ 225, 175, 17, 18, 36 },//17
			{ 45, 175, 0, 1, 36 },//0
			{ 435, 205, 34, 35, 3 },//column 1, 4 .. 34
			{ 225, 235, 24, 25, 3 },//13 to 24
			{ 75, 265, 18, 19, 2 },//1-18
			{ 135, 265, 36, 0, 2 },//even
			{ 195, 265, 1, 2, 2 },//red
			{ 255, 265, 2, 0, 2 },//black
			{ 315, 265, 35, 36, 2 },//odd
			{ 375, 265, 19, 18, 2 } };//19-36

	@Test
	public void eachSpotPaysForThePocketsItHoldsOnly() {
		for (int[] spot : SPOTS) {
			table masa = masa(10);
			// With no chip chosen the stake is 1, so Money goes from 10 to 9; a win of 36 makes it
			// 45.
			assertEquals(0, masa.touch(spot[0], spot[1]));
			masa.calculateWin(spot[2] + 37);//the pocket is number % 37
			assertEquals(spot[4], masa.win);
			assertEquals(9 + spot[4], masa.Money);
			masa = masa(10);
			masa.touch(spot[0], spot[1]);
			masa.calculateWin(spot[3]);
			assertEquals(0, masa.win);
			assertEquals(9, masa.Money);
		}
	}

	@Test
	public void undoClearAndCancelGiveTheStakesBack() {
		table masa = masa(100);
		// The chip at x 105 is 25, and two stakes of it bring Money from 100 to 50.
		masa.touch(105, BAND);//chip 25
		masa.touch(225, 175);
		masa.touch(195, 265);
		assertEquals(50, masa.Money);
		assertEquals(50, masa.currentBet);
		// Undo takes back only the last stake, leaving 75 and 25, while clear returns them all;
		// with nothing left to undo, touch returns -1.
		assertEquals(0, masa.touch(UNDO, BAND));
		assertEquals(75, masa.Money);
		assertEquals(25, masa.currentBet);
		assertEquals(0, masa.touch(CLEAR, BAND));
		assertEquals(100, masa.Money);
		assertEquals(-1, masa.touch(UNDO, BAND));
		masa.touch(225, 175);
		// Tapping the menu places nothing, and ClearTable(true) refunds the stake of 25.
		assertEquals(2, masa.touch(MENU, BAND));
		masa.ClearTable(true);
		assertEquals(100, masa.Money);
		assertEquals(0, masa.currentBet);
		masa.touch(225, 175);
		masa.calculateWin(0);
		// Spin 0 loses the stake on 17, and reset keeps the loss, so Money is 75 and the later
		// spin of 17 pays nothing.
		masa.resetTable(0);
		assertEquals(75, masa.Money);
		assertEquals(0, masa.currentBet);
		masa.calculateWin(17);
		assertEquals(0, masa.win);
	}

	@Test
	public void aChipThatMoneyDoesNotCoverOrATapOffTheTablePlacesNothing() {
		table masa = masa(20);
		// Chip 25 is more than the 20 held, so the tap on 17 is refused and nothing is taken.
		masa.touch(105, BAND);
		assertEquals(-1, masa.touch(225, 175));
		assertEquals(-1, masa.touch(10, 10));
		assertEquals(-1, masa.touch(45, 265));//under zero
		assertEquals(20, masa.Money);
		assertEquals(0, masa.currentBet);
	}

	@Test
	public void theCursorStopsAtTheEdgesAndReachesTheChipsAndButtons() {
		table masa = masa(100);//the cursor starts on 0
		for (int i = 0; i < 3; i++)
			masa.moveLeft();
		for (int i = 0; i < 9; i++)
			masa.moveDown();//to the band, under the table's first column: chip 5
		// Firing on a chip selects it (5), so the bet on 1-18 costs 5, and pocket 18 pays 5 × 2 =
		// 10.
		assertEquals(0, masa.fire());
		masa.moveUp();
		masa.moveRight();//1-18
		masa.fire();
		assertEquals(95, masa.Money);
		masa.calculateWin(18);
		assertEquals(10, masa.win);
		masa.resetTable(36);
		masa.moveUp();
		masa.moveRight();
		masa.moveRight();
		masa.fire();//the column of 36
		masa.calculateWin(36);
		// A stake of 5 on a column pays 5 × 3 = 15.
		assertEquals(15, masa.win);
		// Nine steps each way stop at the edges, so the cursor rests on the menu, and firing there
		// returns 2, like tapping it.
		for (int i = 0; i < 9; i++)
			masa.moveDown();
		for (int i = 0; i < 9; i++)
			masa.moveRight();
		assertEquals(2, masa.fire());//menu, the last cell of the band
	}
}
