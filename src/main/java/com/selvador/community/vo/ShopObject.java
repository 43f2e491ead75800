/*
 * Plain data holder for one shop entry: image, title, distance, text and card list.
 */
package com.selvador.community.vo;

import java.util.ArrayList;

public class ShopObject {

	public String imagePath;
	public String titleLabel;
	public String distance;
	public String content;
	public String min;
	public ArrayList<String> cardList;
	
}
