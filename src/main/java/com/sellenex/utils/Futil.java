/*
 * Gathers static helpers that screens call directly: picking a numbered drawable, short
 * translation animations, a two-button dialog, a custom centered toast, pinyin initials, and typed
 * reads and writes over two SharedPreferences files. The file "yhjy_share" holds the login values
 * that isLogin checks and that clearValues wipes. The file "yhjy_id" is written and read only
 * through saveValue2 and getValue2, and clearValues leaves it alone. Saves and gets take an int
 * type code, 1 for int, 2 for String and 3 for boolean, and both sides must use the same code.
 */
package com.sellenex.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellenex.meilin.R;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Futil {
	/**
	 * Maps the strings "0" to "9" onto the matching car drawables and any other value, such as
	 * "10" or "", onto car10; a null argument throws because equals is called on it.
	 */
	public static void getImageView(String car, ImageView gouwuche) {
		if(car.equals("0")){
			gouwuche.setImageResource(R.drawable.car);
		}else if(car.equals("1")){
			gouwuche.setImageResource(R.drawable.car1);
		}else if(car.equals("2")){
			gouwuche.setImageResource(R.drawable.car2);
		}else if(car.equals("3")){
			gouwuche.setImageResource(R.drawable.car3);
		}else if(car.equals("4")){
			gouwuche.setImageResource(R.drawable.car4);
		}else if(car.equals("5")){
			gouwuche.setImageResource(R.drawable.car5);
		}else if(car.equals("6")){
			gouwuche.setImageResource(R.drawable.car6);
		}else if(car.equals("7")){
			gouwuche.setImageResource(R.drawable.car7);
		}else if(car.equals("8")){
			gouwuche.setImageResource(R.drawable.car8);
		}else if(car.equals("9")){
			gouwuche.setImageResource(R.drawable.car9);
		}else{
			gouwuche.setImageResource(R.drawable.car10);
		}
	}
	
	/**
	 * Drops the view into place: translationY runs from -50 to 0 over one second while
	 * translationX stays at 0.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void move (View tv) {
		PropertyValuesHolder transX =PropertyValuesHolder.ofFloat("translationX",0, 0);
		PropertyValuesHolder transY =PropertyValuesHolder.ofFloat("translationY",-50, 0);
		ValueAnimator animator2= ObjectAnimator.ofPropertyValuesHolder(tv,transX, transY);
		animator2.setDuration(1000);
		animator2.start();

	}
	/**
	 * Slides the view 500 pixels left over half a second; the translation is not reset afterwards,
	 * so the view stays shifted.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void move_leftRight (View tv) {
		PropertyValuesHolder transX =PropertyValuesHolder.ofFloat("translationX",0f, -500f);
		PropertyValuesHolder transY =PropertyValuesHolder.ofFloat("translationY",0, 0);
		ValueAnimator animator2= ObjectAnimator.ofPropertyValuesHolder(tv,transX, transY);
		animator2.setDuration(500);
		animator2.start();

	}
	/**
	 * Both buttons get the same listener, so it must tell them apart by the which argument,
	 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public static void showDialog(Context context,String message,String postive,String negative,DialogInterface.OnClickListener listener){
		AlertDialog dialog2 = new AlertDialog.Builder(context).create();
			dialog2.setMessage(message);
			dialog2.setButton(DialogInterface.BUTTON_POSITIVE,postive, listener);
			dialog2.setButton(DialogInterface.BUTTON_NEGATIVE,negative, listener);
			dialog2.show();
	}
	
     /**
      * Checks only that the three keys exist, not their values, so an empty stored session key
      * still counts as logged in.
      */
     public static boolean isLogin(Context context){
    	  SharedPreferences sp = context.getSharedPreferences("yhjy_share",
      			Context.MODE_PRIVATE);
		   boolean b = false ;
   		if (sp.contains(Command.MEMBER_ID) &&
    				sp.contains(Command.MEMBER_NAME)&&
    				sp.contains(Command.SESSION_KEY)){
    			b = true;
    		}else{
    			b=false;
    		}
		   return b;
     }
    /**
     * Inflates the toast layout and shows its text centered, shifted 250 pixels down from the
     * middle.
     */
    public static void setMessage(Context context,String string){
    	Toast toast = new Toast(context);
    	View view = LayoutInflater.from(context).inflate(R.layout.toast
				, null);
    	TextView tv = (TextView) view.findViewById(R.id.textView);
    	tv.setText(string);
    	toast.setView(view);
    	toast.setGravity(Gravity.CENTER, 0, 250);
    	toast.setDuration(Toast.LENGTH_SHORT);
    	toast.show();
    }
    /*
     * 清除所有值
     */
    public static void clearValues(Context context){
    	// Wipes every key in "yhjy_share", including the three login keys, so isLogin returns
    	// false afterwards; commit writes synchronously.
    	SharedPreferences sp = context.getSharedPreferences("yhjy_share",
    			Context.MODE_PRIVATE);
    	  Editor editor = sp.edit();
    	  editor.clear();
    	  editor.commit();
    }
    /*
     * @param key String
     * @param object Object
     * @param type int 1:int 2:string 3:boolean
     */
    public static void saveValue(Context context,String key,Object object,int type){
    	SharedPreferences sp = context.getSharedPreferences("yhjy_share",
    			Context.MODE_PRIVATE);
    	  Editor editor = sp.edit();
    	  // An object whose class does not match the type code throws ClassCastException; an
    	  // unknown code writes nothing, though commit still runs.
    	  switch(type){
    	  case 1:
    		  editor.putInt(key, (Integer) object);
    		  break;
    	  case 2:
    		  editor.putString(key, (String) object);
    		  break;
    	  case 3:
    		  editor.putBoolean(key, (Boolean) object);
    		  break;
    	  }
    	  editor.commit();
    }
    
    public static void saveValue2(Context context,String key,Object object,int type){
    	// Same as saveValue but targets the separate "yhjy_id" file, which clearValues does not
    	// touch.
    	SharedPreferences sp = context.getSharedPreferences("yhjy_id",
    			Context.MODE_PRIVATE);
    	  Editor editor = sp.edit();
    	  switch(type){
    	  case 1:
    		  editor.putInt(key, (Integer) object);
    		  break;
    	  case 2:
    		  editor.putString(key, (String) object);
    		  break;
    	  case 3:
    		  editor.putBoolean(key, (Boolean) object);
    		  break;
    	  }
    	  editor.commit();
    }
    /**
     * @param type  int 1:int 2:string 3:boolean
     */
    public static Object getValue(Context context,String key,int type){
    	SharedPreferences sp = context.getSharedPreferences("yhjy_share",
    			Context.MODE_PRIVATE);
    	Object object = null;
    	// Missing keys give defaults: 0 for type 1, an empty string for type 2, false for type 3;
    	// any other code returns null, which would make a caller's toString() throw.
    	switch(type){
    	case 1 :
    		object = sp.getInt(key, 0);
    		break;
    	case 2 :
    		if(sp.getString(key, "") !=null){
    			object = sp.getString(key, "");
    		}
    		break;
    	case 3 :
    		object = sp.getBoolean(key, false);
    		break;
    	}
    	return object;
    }
    public static Object getValue2(Context context,String key,int type){
    	SharedPreferences sp = context.getSharedPreferences("yhjy_id",
    			Context.MODE_PRIVATE);
    	Object object = null;
    	switch(type){
    	case 1 :
    		object = sp.getInt(key, 0);
    		break;
    	case 2 :
    		object = sp.getString(key, "");
    		break;
    	case 3 :
    		object = sp.getBoolean(key, false);
    		break;
    	}
    	return object;
    }
    /**
     * Builds initials: each char above 128 becomes the first letter of its first pinyin reading,
     * in uppercase and without tone, and other chars are copied, so "张a" gives "Za"; a format
     * error drops that char.
     */
    public static String converterToFirstSpell(String chines){
            String pinyinName = "";
            char[] nameChar = chines.toCharArray();
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            for (int i = 0; i < nameChar.length; i++) {
                    if (nameChar[i] > 128) {
                            try {
                                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(
                                                    nameChar[i], defaultFormat)[0].charAt(0);
                            } catch (BadHanyuPinyinOutputFormatCombination e) {
                                    e.printStackTrace();
                            }
                    } else {
                            pinyinName += nameChar[i];
                    }
            }
            return pinyinName;
    }
    
   
   
	
}
