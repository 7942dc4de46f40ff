/*
 * Keeps the bets of one roulette round and maps the cursor, keys and touches onto them. The cell
 * grid is the single geometry: spotAt turns a cell into a spot, the constructor sums cell centres
 * into spot centres for drawing, and touch acts through fire by first moving the cursor to the
 * touched cell. Money, currentBet, stakes and the undo list change together in fire, ClearTable
 * and clearStakes. calculateWin pays the stakes into Money, and resetTable then drops them for the
 * next round.
 */
package com.rennolix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The roulette table: 14 x 5 cells of 30 scaled pixels holding zero, the numbers, the columns, the
 * dozens and the even-money bets, and under it a band of the 8 chips and the spin, undo, clear and
 * menu buttons. Cursor row 5 is that band, 16 cells: the chips, then two cells for each button.
 * Spots: 0-36 the numbers, 37-39 the columns, 40-42 the dozens, 43 1-18, 44 even, 45 red,
 * 46 black, 47 odd, 48 19-36.
 */
public class table {

	/**
	 * TIH is the table image's height in pixels; draw and touch stack the table directly on top of
	 * the band with it.
	 */
	public int Money, currentBet, win, TIH;

	/**
	 * Indexed by chosenChip and by band cells 0-7; draw also picks a stack's picture by walking it
	 * down, which relies on the values rising.
	 */
	private static final int[] chipValues = { 1, 5, 10, 25, 50, 75, 100, 250 };
	private static final int[] chipIds = { R.drawable.chip1, R.drawable.chip5, R.drawable.chip10,
			R.drawable.chip25, R.drawable.chip50, R.drawable.chip75, R.drawable.chip100,
			R.drawable.chip250 };
	/**
	 * Each number is padded with spaces so a lookup of " 1 " cannot match inside 12 or 21.
	 */
	private static final String RED = " 1 3 5 7 9 12 14 16 18 19 21 23 25 27 30 32 34 36 ";

	private Bitmap tableImage;
	private Bitmap[] chips = new Bitmap[8];
	private button[] buttons = new button[4];
	/**
	 * Stake per spot, indexed as in the class comment; only fire, undo and clearStakes change it,
	 * together with currentBet.
	 */
	private int[] stakes = new int[49];
	/**
	 * Sums of cell centres in half cells and the count of cells per spot, fixed at construction;
	 * dividing gives a spot's centre at any cell size.
	 */
	private int[] spotX = new int[49], spotY = new int[49], spotCells = new int[49];
	private ArrayList<int[]> placed = new ArrayList<int[]>();//spot and value of each chip, for undo
	/**
	 * cursorCol runs 0-13 on table rows 0-4 and 0-15 on band row 5.
	 */
	private int sWidth, sHeight, cell, chosenChip, cursorCol, cursorRow;

	public table(Resources res, int width, int height) {
		tableImage = BitmapFactory.decodeResource(res, R.drawable.tablemain);
		TIH = tableImage.getHeight();
		for (int i = 0; i < chips.length; i++)
			chips[i] = BitmapFactory.decodeResource(res, chipIds[i]);
		buttons[0] = new button(res, R.drawable.spin, R.drawable.spinon, 0, 0);
		buttons[1] = new button(res, R.drawable.undo, R.drawable.undoon, 0, 0);
		buttons[2] = new button(res, R.drawable.clear, R.drawable.clearon, 0, 0);
		buttons[3] = new button(res, R.drawable.menu, R.drawable.menuon, 0, 0);
		// a spot's centre, in half cells, is the mean of its cells' centres
		for (int col = 0; col < 14; col++)
			for (int row = 0; row < 5; row++) {
				int spot = spotAt(col, row);
				if (spot >= 0) {
					// Zero covers cells (0,0) to (0,2): spotX 3, spotY 1+3+5 = 9, three cells, so
					// its centre is half a cell in and one and a half cells down.
					spotX[spot] += 2 * col + 1;
					spotY[spot] += 2 * row + 1;
					spotCells[spot]++;
				}
			}
		// Starts at 30-pixel cells with the cursor on zero.
		setValues(width, height, 1f);
		resetTable(0);
	}

	public void setValues(int sWidth, int sHeight, float scale) {
		this.sWidth = sWidth;
		this.sHeight = sHeight;
		// Truncated to whole pixels; at scale 1.5 a cell is 45.
		cell = (int) (30 * scale);
		// Button j gets the middle of band cells 8+2j and 9+2j: on a 480-wide screen spin 270,
		// undo 330, clear 390, menu 450.
		for (int j = 0; j < buttons.length; j++)
			buttons[j].updatePos(sWidth / 2 + (2 * j + 1) * cell, sHeight);
	}

	/**
	 * With animated true the table is lowered by -frame: -TIH hides it behind the band, 0 is its
	 * place.
	 */
	public void draw(Canvas canvas, int frame, boolean animated, Bitmap kKayan) {
		int bh = buttons[0].buttonHeight;
		int top = sHeight - bh - TIH - (animated ? frame : 0);
		// left is where table column 0 begins, seven cells left of the centre.
		int left = sWidth / 2 - 7 * cell;
		BitmapDrawer.Draw(canvas, tableImage, sWidth / 2, top, Anchor.CENTER, Anchor.TOP);
		for (int spot = 0; spot < stakes.length; spot++) {
			// Picks the largest chip not above the stake: 30 shows chip 25, 7 shows chip 5; c
			// stops at 0, so an empty spot needs the check below.
			int c = chipValues.length - 1;
			while (c > 0 && stakes[spot] < chipValues[c])
				c--;
			if (stakes[spot] > 0)
				BitmapDrawer.Draw(canvas, chips[c], left + spotX[spot] * cell / 2 / spotCells[spot],
						top + spotY[spot] * cell / 2 / spotCells[spot], Anchor.CENTER, Anchor.CENTER);
		}
		// the chosen chip stands a little higher
		for (int i = 0; i < chips.length; i++)
			BitmapDrawer.Draw(canvas, chips[i], left + (2 * i - 1) * cell / 2,
					sHeight - bh / 2 - (i == chosenChip ? cell / 6 : 0), Anchor.CENTER, Anchor.CENTER);
		// A button lights only while the cursor stands on one of its two band cells.
		for (int j = 0; j < buttons.length; j++) {
			buttons[j].setState(cursorRow == 5 && cursorCol / 2 == j + 4 ? 1 : 0);
			buttons[j].Draw(canvas, 0, null);
		}
		// Band cell c is centred at left + (c - 0.5) cells and table cell c at left + (c + 0.5)
		// cells, hence the -1 and +1.
		if (!animated)
			BitmapDrawer.Draw(canvas, kKayan, left + (2 * cursorCol + (cursorRow == 5 ? -1 : 1)) * cell / 2,
					cursorRow == 5 ? sHeight - bh / 2 : top + (2 * cursorRow + 1) * cell / 2,
					Anchor.CENTER, Anchor.CENTER);
	}

	// The band is two cells wider than the table, so band cell c stands under table cell c - 1.
	public void moveUp() {
		// Band cells 0 and 15 have no table cell above, so the column is clamped: 15 goes to table
		// column 13, 0 to column 0.
		if (cursorRow == 5)
			cursorCol = Math.min(Math.max(cursorCol - 1, 0), 13);
		if (cursorRow > 0)
			cursorRow--;
	}

	public void moveDown() {
		// Table column c stands above band cell c + 1, so going down from column 13 lands on 14,
		// the menu button.
		if (cursorRow == 4)
			cursorCol++;
		if (cursorRow < 5)
			cursorRow++;
	}

	public void moveLeft() {
		if (cursorCol > 0)
			cursorCol--;
	}

	public void moveRight() {
		// The band has 16 cells, the table 14.
		if (cursorCol < (cursorRow == 5 ? 15 : 13))
			cursorCol++;
	}

	public void debugMe(debugConsole console) {
		console.addLog("cursor:" + cursorCol + "," + cursorRow);
	}

	/**
	 * Acts on what is under the cursor. 0: a chip placed or chosen, an undo or a clear; 1: spin;
	 * 2: menu; -1: nothing happened.
	 */
	public int fire() {
		// Band cells 8-15 pair up by cursorCol / 2: 8-9 spin, 10-11 undo, 12-13 clear, 14-15 menu.
		if (cursorRow == 5) {
			if (cursorCol < 8) {
				chosenChip = cursorCol;
				return 0;
			}
			switch (cursorCol / 2) {
			case 4:
				return 1;
			case 5:
				if (placed.isEmpty())
					return -1;
				// Undo takes back the latest chip only, returning its value to Money and out of
				// currentBet.
				int[] last = placed.remove(placed.size() - 1);
				stakes[last[0]] -= last[1];
				Money += last[1];
				currentBet -= last[1];
				return 0;
			case 6:
				ClearTable(true);
				return 0;
			default:
				return 2;
			}
		}
		// Cells outside every spot, such as columns 0 and 13 on rows 3 and 4, or a chip worth more
		// than Money, place nothing.
		int spot = spotAt(cursorCol, cursorRow);
		int value = chipValues[chosenChip];
		if (spot < 0 || Money < value)
			return -1;
		stakes[spot] += value;
		Money -= value;
		currentBet += value;
		// Each placement is recorded so undo can reverse exactly this value on this spot.
		placed.add(new int[] { spot, value });
		return 0;
	}

	/**
	 * Moves the cursor to what is under (x,y) and acts on it as fire does.
	 */
	public int touch(int x, int y) {
		// This left is the band's edge, one cell left of the table, which is why the table column
		// below subtracts 1.
		int left = sWidth / 2 - 8 * cell;
		// Buttons are tested first, so their area never counts as a chip cell.
		for (int j = 0; j < buttons.length; j++)
			if (buttons[j].touched(x, y))
				return fireAt(8 + 2 * j, 5);
		// On 480 x 320 with 30-pixel cells a tap at x 225 gives band cell 7, chip 250.
		if (y > sHeight - buttons[0].buttonHeight && left < x && x < left + 8 * cell)
			return fireAt((x - left) / cell, 5);
		int top = sHeight - buttons[0].buttonHeight - TIH;
		// Uses the resting top, so a tap hits the table where it stands unanimated: (315, 205)
		// with top 130 gives column 315/30 - 1 = 9, row 75/30 = 2, spot 25.
		if (TouchCalculater.TouchMe(tableImage, sWidth / 2, top, Anchor.CENTER, Anchor.TOP, x, y))
			return fireAt((x - left) / cell - 1, (y - top) / cell);
		return -1;
	}

	private int fireAt(int col, int row) {
		// The cursor moves first so fire reads the touched cell, and it stays where the finger
		// was.
		cursorCol = col;
		cursorRow = row;
		return fire();
	}

	/**
	 * The pocket is number % 37. A number pays 36 times its stake, a column or a dozen 3 times, an
	 * even-money bet 2 times.
	 */
	public void calculateWin(int number) {
		int pocket = number % 37;
		win = 0;
		// Payouts include the stake. With 10 on 25, 10 on red and pocket 25: 10·36 + 10·2 = 380,
		// and Money goes 1000 - 20 + 380 = 1360.
		for (int spot = 0; spot < stakes.length; spot++)
			if (holds(spot, pocket))
				win += stakes[spot] * (spot < 37 ? 36 : spot < 43 ? 3 : 2);
		// The stakes stay in place here; only Money grows.
		Money += win;
	}

	/**
	 * Starts the next round: the stakes, paid out by calculateWin, are gone, and the cursor stands on
	 * the last number.
	 */
	public void resetTable(int lastNum) {
		clearStakes();
		// Number n lies in column (n-1)/3+1 and row 2-(n-1)%3: 25 gives column 9, row 2; zero
		// gives column 0, row 1, the middle of its three cells.
		cursorCol = lastNum == 0 ? 0 : (lastNum - 1) / 3 + 1;
		cursorRow = lastNum == 0 ? 1 : 2 - (lastNum - 1) % 3;
	}

	public void ClearTable(boolean refund) {
		// With refund the chips on the table go back to Money; without it they are dropped, as
		// after a paid spin.
		if (refund)
			Money += currentBet;
		clearStakes();
		win = 0;
	}

	private void clearStakes() {
		Arrays.fill(stakes, 0);
		placed.clear();
		currentBet = 0;
	}

	private int spotAt(int col, int row) {
		// Zero fills rows 0-2 of column 0; column 13 rows 0-2 hold the column bets 39, 38, 37 from
		// the top.
		if (col == 0)
			return row < 3 ? 0 : -1;
		if (col == 13)
			return row < 3 ? 39 - row : -1;
		// Row 0 holds 3, 6, ..., 36 and row 2 holds 1, 4, ..., 34; column 9 row 2 gives 25.
		if (row < 3)
			return 3 * col - row;
		// A dozen spans four columns: 1-4 give 40, 5-8 give 41, 9-12 give 42; row 4 gives each
		// even-money bet two columns.
		if (row == 3)
			return 40 + (col - 1) / 4;
		return 43 + (col - 1) / 2;
	}

	private boolean holds(int spot, int pocket) {
		if (spot < 37)
			return spot == pocket;
		// Zero wins only a stake on 0 itself; every outside bet loses.
		if (pocket == 0)
			return false;
		if (spot < 40)
			return pocket % 3 == (spot - 36) % 3;
		if (spot < 43)
			return (pocket - 1) / 12 == spot - 40;
		switch (spot) {
		case 43:
			return pocket <= 18;
		case 44:
			return pocket % 2 == 0;
		case 45:
			return RED.contains(" " + pocket + " ");
		case 46:
			return !RED.contains(" " + pocket + " ");
		case 47:
			return pocket % 2 == 1;
		default:
			return pocket > 18;
		}
	}
}
