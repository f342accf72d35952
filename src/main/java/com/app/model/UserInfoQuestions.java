/*
 * Holds one process-wide JSON array of question objects and serves it either by index or as a
 * shuffled order of ids. Each object carries an id, question text and button labels under the keys
 * below. initQuestions must run first: before that, getQuestion returns null and
 * randomNoRepeatArray returns all zeros. randomNoRepeatArray shuffles the shared array in place,
 * so getQuestion follows the new order afterwards.
 */
package com.app.model;

import com.app.widget.PopupSayHelloView;
import com.yy.util.Logger;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoQuestions {

	public static final String KEY_BTN_1 = "btn1";
	public static final String KEY_BTN_2 = "btn2";
	public static final String KEY_BTN_3 = "btn3";

	public static final String KEY_ID = "id";
	public static final String KEY_QUESTION = "question";
	
	/**
	 * Shared by all methods. It stays null until a parse succeeds, and randomNoRepeatArray
	 * reorders its entries in place.
	 */
	private static JSONArray array = null;
	
	public static void initQuestions(String json){
		try {
			// If parsing throws, the assignment is skipped and the previous array is kept, which
			// is null on a first call.
			array = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(Logger.enabled){
			Logger.logError(PopupSayHelloView.LOG_TAG, "initQuestions初始化数据:"+ array + ", json :"+json);
		}
	}
	
	/**
	 * 据索引值返回问题和按钮的文案
	 */
	public static JSONObject getQuestion(int index) {
		JSONObject question = null;
		if(array == null){
			Logger.logError(PopupSayHelloView.LOG_TAG, "没有调用initQuestions初始化数据");
			return question;
		}
		try {
			if(Logger.enabled){
				Logger.logError(PopupSayHelloView.LOG_TAG, "getQuestion index "+index+", array "+(array!=null?array.length():"=null"));
			}
			// optJSONObject returns null for a negative index or a non-object entry, so a null
			// result covers a bad index as well as missing data.
			if (index < array.length()) {
				question = array.optJSONObject(index);
			}
		} catch (Exception e) {
			Logger.logError(PopupSayHelloView.LOG_TAG, "根据索引值返回问题和按钮的文案错误"+e);
		}
		return question;
	}
	
	/**
	 * 产生一个index为随机的数组，可以根据这个随机数组遍历数组
	 */
	public static int[] randomNoRepeatArray(int number) {
		Random rand = new Random();
		// Entries default to 0, which is what the early returns hand back. A negative number makes
		// this allocation throw before any check.
		int[] returnArray = new int[number];
		//生成问题的排列顺序，用于控制显示问题时的顺序
		if(number<2){
			return returnArray;
		}
		if(array == null){
			Logger.logError(PopupSayHelloView.LOG_TAG, "randomNoRepeatArray 没有调用initQuestions初始化数据");
			return returnArray;
		}
		int arraySize = number;
		if(array!=null){
			arraySize = array.length();
		}
		//乱序
		for (int j = 0; arraySize > 1 && j < number; j++) {
			// The modulo keeps both picks in 0..arraySize-2. With 4 questions and number 3, three
			// random pairs from 0..2 are swapped, and a pair with equal picks is skipped.
			int r1 = rand.nextInt(Integer.MAX_VALUE) % (arraySize - 1);
			int r2 = rand.nextInt(Integer.MAX_VALUE) % (arraySize - 1);
			if(r1 != r2){
				try {
					JSONObject object = array.optJSONObject(r1);
					array.put(r1, array.optJSONObject(r2));
					array.put(r2, object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Each slot takes the id of the entry now at that position minus one, so id 3 gives 2. An
		// entry with no id gives -1, and slots past the array's end stay 0.
		for (int i = 0; i < returnArray.length; i++) {
			JSONObject object = array.optJSONObject(i);
			if(object != null){
				returnArray[i] = object.optInt(KEY_ID) - 1;
			}
		}
		if(Logger.enabled){
			for (int i = 0; i < returnArray.length; i++) {
				Logger.logError(PopupSayHelloView.LOG_TAG, "randomNoRepeatArray问题数组顺序："+ returnArray[i]);
			}
		}
		return returnArray;
	}

}
