/*
 * Runs a five-item shop screen. Money and bought items persist in JBRULET.TXT as one line of
 * "money/flags", such as "1000/00000" for 1000 money with nothing bought. The selection moves with
 * left, right and touched, up and down toggle the quit button, and fire and touched buy the
 * selected item and return its price, or -1 to leave. Money is never reduced here: the caller gets
 * the price back and must pass the new amount to saveMoney, which writes both money and sold
 * flags. draw decodes its bitmaps again on every call.
 */
package com.rennolix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class LuckyShop {

	public boolean exitTrue;
	/**
	 * Index 0 to 4 of the selected item; left and right wrap around at both ends.
	 */
	int currentItem;
	/**
	 * One flag per item, read from the file's flag characters and written back by saveMoney.
	 */
	boolean[] itemSold = new boolean[5];
	private int[] itemNames = new int[5];
	private int[] itemSoldNames = new int[5];
	private int[] itemMoney = new int[5];
	private Resources myRes;

	private FileHelper fileHelper;
	private Context cnt;

	private String FILENAME;

	public LuckyShop(Context context, Resources res) {
		super();
		this.myRes = res;
		this.cnt = context;

		this.FILENAME = "JBRULET.TXT";

		// Creates the file with 1000 money and no item sold when it is missing or empty.
		this.fileHelper = new FileHelper(this.cnt, this.FILENAME, "1000/00000");
		this.exitTrue = false;
		this.getItemSold(context, "JBRULET.TXT");

		this.itemNames[0] = R.drawable.item1;
		this.itemSoldNames[0] = R.drawable.item1sold;
		this.itemMoney[0] = 30000;

		this.itemNames[1] = R.drawable.item2;
		this.itemSoldNames[1] = R.drawable.item2sold;
		this.itemMoney[1] = 60000;

		this.itemNames[2] = R.drawable.item3;
		this.itemSoldNames[2] = R.drawable.item3sold;
		this.itemMoney[2] = 240000;

		this.itemNames[3] = R.drawable.item4;
		this.itemSoldNames[3] = R.drawable.item4sold;
		this.itemMoney[3] = 400000;

		this.itemNames[4] = R.drawable.item5;
		this.itemSoldNames[4] = R.drawable.item5sold;
		this.itemMoney[4] = 5000000;

	}

	private void getItemSold(Context cnt, String FILENAME) {

		// read saved data: "money/soldflags"
		String line = this.fileHelper.readString(cnt, FILENAME);

		// The line must contain "/" followed by at least five flag characters, or split or charAt
		// throws here.
		String[] parts = line.split("/");
		String flags = parts[1];

		for (int i = 0; i < this.itemSold.length; i++) {

			// Only '1' marks an item sold; any other character counts as not sold.
			if (flags.charAt(i) == '1')
				this.itemSold[i] = true;
			else
				this.itemSold[i] = false;

		}

	}

	public void left() {

		this.currentItem--;
		if (this.currentItem < 0)
			this.currentItem = this.itemSold.length - 1;

	}

	public void right() {
		this.currentItem++;
		if (this.currentItem > this.itemSold.length - 1)
			this.currentItem = 0;

	}

	public void up() {
		this.exitTrue = false;

	}

	public void down() {

		this.exitTrue = true;

	}

	/**
	 * Returns -1 and clears the quit highlight when quit is selected, the item's price when the
	 * purchase goes through, and 0 otherwise.
	 */
	public int fire(int money) {

		int retval = 0;

		if (this.exitTrue) {

			this.exitTrue = false;
			retval = -1;

		}
		else {

			// Money must exceed the price by more than 5: with 30005 the first item is refused,
			// and with 30006 it is bought.
			if ((money > this.itemMoney[this.currentItem] + 5)
					&& (!this.itemSold[this.currentItem])) {
				this.itemSold[this.currentItem] = true;
				retval = this.itemMoney[this.currentItem];
			}
			else
				retval = 0;

		}

		return retval;

	}

	public void saveMoney(int money) {

		// Example: money 1200 with items 0 and 2 bought writes "1200/10100".
		String retval = String.valueOf(money) + "/";

		for (int i = 0; i < this.itemSold.length; i++) {
			if (this.itemSold[i])
				retval += "1";
			else
				retval += "0";
		}

		this.fileHelper.writeString(this.cnt, this.FILENAME, retval);

	}

	public int getMoney() {

		String line = this.fileHelper.readString(this.cnt, this.FILENAME);

		String[] parts = line.split("/");
		// Integer.parseInt throws NumberFormatException when the part before "/" is not an
		// integer.
		int retval = Integer.parseInt(parts[0]);

		// A negative saved amount is reset to 1000 and written back with the same flags.
		if (retval < 0) {
			retval = 1000;
			this.fileHelper.writeString(this.cnt, this.FILENAME, String.valueOf(retval) + "/"
					+ parts[1]);

		}
		return retval;

	}

	public void draw(Canvas canvas, int sWidth, int sHeight, Paint _paint) {

		canvas.drawColor(Color.BLACK);

		// ***** lsz background
		Bitmap tImage = BitmapFactory.decodeResource(this.myRes, R.drawable.lsz);
		BitmapDrawer.Draw(canvas, tImage, sWidth / 2, sHeight / 2, Anchor.CENTER,
				Anchor.CENTER);

		// ***** current item
		if (this.itemSold[this.currentItem])
			tImage = BitmapFactory.decodeResource(this.myRes,
					this.itemSoldNames[this.currentItem]);
		else
			tImage = BitmapFactory.decodeResource(this.myRes,
					this.itemNames[this.currentItem]);

		
		// The item is drawn at three quarters of the width, using its sold image once it has been
		// bought.
		BitmapDrawer.Draw(canvas, tImage, sWidth * 3 / 4, sHeight / 2, Anchor.CENTER,
				Anchor.CENTER);
		// ***********  quit

		if (this.exitTrue) {
			tImage = BitmapFactory.decodeResource(this.myRes, R.drawable.quiton);
			BitmapDrawer.Draw(canvas, tImage, sWidth / 2, sHeight, Anchor.CENTER,
					Anchor.BOTTOM);

		}
		else {
			tImage = BitmapFactory.decodeResource(this.myRes, R.drawable.quit);
			BitmapDrawer.Draw(canvas, tImage, sWidth / 2, sHeight, Anchor.CENTER,
					Anchor.BOTTOM);
		}

		
	}

	/**
	 * Hit boxes are scaled by scale and follow the draw layout: quit is 60 units wide along the
	 * bottom center, the left and right arrows lie 50 to 164 units either side of the item, and
	 * the item's 80-unit square buys it.
	 */
	public int touched(int touchX, int touchY, int sWidth, int sHeight,
			int money, float scale) {
		int retval = 0;

		// exit
		if ((((sWidth / 2) - (30.0f * scale)) < touchX && touchX < ((sWidth / 2) + (30.0f * scale)))
				&& (touchY > (sHeight - (30.0f * scale)))) {

			// Leaving by touch clears the quit highlight before returning -1.
			this.exitTrue = false;
			retval = -1;

		}
		else if ((((sWidth * 3 / 4) - (164.0f * scale)) < touchX && touchX < ((sWidth * 3 / 4) - (50.0f * scale)))
				&& (((sHeight / 2) - (40.0f * scale)) < touchY && touchY < ((sHeight / 2) + (40.0f * scale)))) {// left

			this.left();

		}
		else if ((((sWidth * 3 / 4) + (50.0f * scale)) < touchX && touchX < ((sWidth * 3 / 4) + (164.0f * scale)))
				&& (((sHeight / 2) - (40.0f * scale)) < touchY && touchY < ((sHeight / 2) + (40.0f * scale)))) {// right

			this.right();

		}
		else if ((((sWidth * 3 / 4) - (40.0f * scale)) < touchX && touchX < ((sWidth * 3 / 4) + (40.0f * scale)))
				&& (((sHeight / 2) - (40.0f * scale)) < touchY && touchY < ((sHeight / 2) + (40.0f * scale)))) {// fire
			// Same purchase rule as fire, but here the item is bought even while quit is
			// highlighted.
			if ((money > this.itemMoney[this.currentItem] + 5)
					&& (!this.itemSold[this.currentItem])) {
				this.itemSold[this.currentItem] = true;
				retval = this.itemMoney[this.currentItem];
			}
			else
				retval = 0;

		}
		else
			retval = 0;

		return retval;

	}

}
