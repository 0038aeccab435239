/*
 * Tests whether a string parses as an int or a double by attempting the parse and catching
 * NumberFormatException.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

public class ParseUtil {

	/**
	 * 判断字符串是否是数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {  
	    boolean result = false;  
	    try {  
	        // "-7" passes; "1.5", "", null and values beyond int range such as "3000000000" fail.
	        Integer.parseInt(str);  
	        result = true;  
	    } catch (NumberFormatException e) {  
	    }  
	    return result;  
	} 
	
	/**
	 * 判断字符串是否是Double 类型
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isDouble(String str) {  
	    boolean result = false;  
	    try {  
	        Double.parseDouble(str);  
	        result = true;  
	    } catch (NumberFormatException e) {  
	    }  
	    return result;  
	} 
}
