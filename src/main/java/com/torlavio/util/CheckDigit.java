/*
 * Checks identification numbers by their check digits. validate trims and lower-cases the mode
 * name, dispatches to one static method per scheme, and returns false for an unknown mode. The
 * methods keep no state. All but mod10 return false when the length does not fit the scheme, and
 * mod10 and imei share the same Luhn arithmetic with no special case for '*'.
 */
package com.torlavio.util;

/**
 * Each validator takes the whole number as text with the check digit last. A trailing '*' in place
 * of the check digit makes most validators require a zero result. Characters go through
 * Character.getNumericValue, so letters count as 10 to 35 and other symbols as -1 instead of being
 * rejected; only a last X in isbn_10 and issn stands for 10.
 */
public class CheckDigit {
	/**
	 * validate compares against these names after trimming and lower-casing, so " UPC " selects
	 * upc.
	 */
	public static String TYPE_MOD10 = "mod10";
	public static String TYPE_USPSMO = "uspsmo";
	public static String TYPE_UPC = "upc";
	public static String TYPE_EAN = "ean";
	public static String TYPE_ISBN_13 = "isbn_13";
	public static String TYPE_ISBN_10 = "isbn_10";
	public static String TYPE_ROUTING = "routing";
	public static String TYPE_ISSN = "issn";
	public static String TYPE_IMEI = "imei";
	
	public static boolean validate(String mode, String number){
		// A null mode throws NullPointerException at trim; a null number throws inside the chosen
		// method.
		String modeTrim = mode.trim().toLowerCase();
		
		if(modeTrim.equals(TYPE_MOD10)){
			return mod10(number);
		}else if(modeTrim.equals(TYPE_USPSMO)){
			return uspsmo(number);
		}else if(modeTrim.equals(TYPE_UPC)){
			return upc(number);
		}else if(modeTrim.equals(TYPE_EAN)){
			return ean(number);
		}else if(modeTrim.equals(TYPE_ISBN_10)){
			return isbn_10(number);
		}else if(modeTrim.equals(TYPE_ISBN_13)){
			return isbn_13(number);
		}else if(modeTrim.equals(TYPE_ROUTING)){
			return routing(number);
		}else if(modeTrim.equals(TYPE_ISSN)){
			return issn(number);
		}else if(modeTrim.equals(TYPE_IMEI)){
			return imei(number);
		}else{
			return false;
		}
	}
	
	/**
	 * Luhn check: moving left from the digit before the check, every other digit starting with
	 * that one is doubled, two-digit products are reduced to the sum of their digits, and (10 -
	 * sum % 10) % 10 must equal the last character. E.g. for 79927398713 the first ten give 67, so
	 * the check is 3. An empty string throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean mod10(String number){
		char[] digits = number.toCharArray();
		int len = digits.length;
        int chksum = Character.getNumericValue(digits[len-1]);
        int mul = 2;
        int sum = 0;

        for (int i = len-2; i >= 0; i--) {
        	// A doubled digit is at most 18, so tens plus ones gives 1 + 8 = 9; letter values such
        	// as 35 * 2 = 70 go through the same split.
        	if ((Character.getNumericValue(digits[i]) * mul) >= 10){
        		sum += ((Character.getNumericValue(digits[i]) * mul) / 10) + ((Character.getNumericValue(digits[i]) * mul) % 10);
        	}else{
        		sum += (Character.getNumericValue(digits[i]) * mul);
        	}
        	
        	if (mul == 2){
        		mul = 1; 
        	}else{
        		mul = 2;
        	}
        }

        int m10 = sum%10;

        // Maps a remainder of 0 to check 0 instead of 10.
        if (m10 != 0){
        	m10 = 10 - m10;
        }
        
        return (m10 == chksum);
	}
	
	/**
	 * 11 characters: the first ten digits are summed, and the total mod 9 must equal the last
	 * digit, or be 0 with '*'. E.g. 1234567890 sums to 45, remainder 0, so 12345678900 passes.
	 */
	public static boolean uspsmo(String number){
		char[] digits = number.toCharArray();
        int sum = 0;
        int len = digits.length;
		
        if (len == 11){
        	if (digits[len-1] == '*'){
		        for (int i=0; i<len-1; i++) {
		            sum += Character.getNumericValue(digits[i]);
		        }
		        
		        return (sum % 9 == 0);
		    }else{
		    	int checksum =  Character.getNumericValue(digits[len-1]);
		    	
		        for (int i=0; i<len-1; i++) {
		            sum += Character.getNumericValue(digits[i]);
		        }
		        
		        return (sum % 9 == checksum);
		    }
        }else{
        	return false;
        }
	}
	
	/**
	 * 12 characters weighted 3,1,3,... including the check digit itself, which gets weight 1, and
	 * the whole sum must be a multiple of 10. E.g. 036000291452 sums to 60.
	 */
	public static boolean upc(String number){
		char[] digits = number.toCharArray();
        int mul = 3;
        int sum = 0;
        int len = digits.length;
        
        if (len == 12){
        	if (digits[len-1] == '*'){
        		for (int i=0; i<len-1; i++){
	        		sum += Character.getNumericValue(digits[i]) * mul;
	        		
	        		if (mul == 3){
	        			mul = 1; 
	        		}else{
	        			mul = 3;
	        		}
	        	}
	        	
	        	int m10 = sum%10;
	        			
	        	return ((10 - m10) == 0);
	        }else{
	        	for (int i=0; i<len; i++){
	        		sum += Character.getNumericValue(digits[i]) * mul;
	        		
	        		if (mul == 3){
	        			mul = 1; 
	        		}else{
	        			mul = 3;
	        		}
	        	}
	        	
	        	// In this branch the check digit is summed inside the loop, so the test is on the
	        	// full sum rather than on a computed check value.
	        	return (sum % 10 == 0);
	        }	
        }else{
        	return false;
        }
     
	}
	
	/**
	 * 13 characters. The first twelve are weighted 1,3,1,... and (10 - sum % 10) % 10 must equal the
	 * last digit. E.g. 4006381333931 sums to 89, giving 1.
	 */
	public static boolean ean(String number){
		char[] digits = number.toCharArray();
        int sum = 0;
        int mul = 1;
        int len = digits.length;
        
        if (len == 13){
        	if (digits[len-1] == '*'){
        		for (int i=0; i<len-1; i++){
	        		sum += Character.getNumericValue(digits[i]) * mul;
	        		
	        		if (mul == 1){
	        			mul = 3; 
	        		}else{
	        			mul = 1;
	        		}
	        	}
	        	
	        	int mod10 = sum%10;	        			
	        	return ((10 - mod10) == 0);
	        }else{
	        	int checksum =  Character.getNumericValue(digits[len-1]);
	        	
	        	for (int i=0; i<len-1; i++){
	        		sum += Character.getNumericValue(digits[i]) * mul;
	        		
	        		if (mul == 1){
	        			mul = 3; 
	        		}else{
	        			mul = 1;
	        		}
	        	}
	        	
	        	int mod10 = sum%10;	        			
	        	// The outer % 10 turns 10 - 0 into check 0.
	        	return ((10 - mod10) % 10 == checksum);
	        }
        }else{
        	return false;
        }
        
	}
	
	/**
	 * 10 characters. The first nine are weighted 1 to 9, and the sum mod 11 must equal the last,
	 * where X is 10. E.g. 0306406152 sums to 145, and 145 % 11 = 2.
	 */
	public static boolean isbn_10(String number){
		char[] digits = number.toCharArray();
        int sum = 0;
        int len = digits.length;
        
        if (len == 10){
        	if (digits[len-1] == '*'){
        		for (int i=0, pos=1; i<len-1; i++, pos++){
	        		sum += Character.getNumericValue(digits[i]) * pos;
	        	}
	        	
	        	// With '*' the nine weighted digits must sum to a multiple of 11.
	        	int m11 = (sum % 11);
	        		        					        					        		
        		return (m11 == 0);
	        }else{
	        	// Only an upper-case X means 10; a lower-case x reads as 33 through
	        	// getNumericValue.
	        	int checksum = digits[len-1] == 'X' ? 10 : Character.getNumericValue(digits[len-1]);
	        	
	        	for (int i=0, pos=1; i<len-1; i++, pos++){
	        		sum += Character.getNumericValue(digits[i]) * pos;
	        	}
	        	
	        	int m11 = (sum % 11);
	        		        					        					        		
        		return (m11 == checksum);
	        }
        }else{
        	return false;
        }
        
	}

	/**
	 * 13 characters with the same 1,3,1,... weighting and (10 - sum % 10) % 10 check as ean. E.g.
	 * for 9780306406157 the first twelve sum to 93, giving 7.
	 */
	public static boolean isbn_13(String number){
		char[] digits = number.toCharArray();
        int mul = 1;
        int sum = 0;
        int len = digits.length;
        
        if (len == 13){
        	if (digits[len-1] == '*'){
        		for (int i=0; i<len-1; i++){
	        		sum += Character.getNumericValue(digits[i]) * mul;
	        		
	        		if (mul == 3){
	        			mul = 1; 
	        		}else{
	        			mul = 3;
	        		}
	        	}
	        	
	        	int m10 = sum%10;
	        			
	        	return ((10 - m10) == 0);
	        }else{
	        	int checksum =  Character.getNumericValue(digits[len-1]);
	        	
	        	for (int i=0; i<len-1; i++){
	        		sum += Character.getNumericValue(digits[i]) * mul;
	        		
	        		if (mul == 3){
	        			mul = 1; 
	        		}else{
	        			mul = 3;
	        		}
	        	}
	        	
	        	int m10 = sum%10;
	        			
	        	return ((10 - m10) % 10 == checksum);
	        	
	        }
        }else{
        	return false;
        }
	}
	
	/**
	 * 9 characters: digits 1, 4 and 7 are weighted 7, digits 2, 5 and 8 are weighted 3, and digits
	 * 3 and 6 are weighted 9. The sum mod 10 must equal the ninth digit, or be 0 with '*'. E.g.
	 * 011000015 gives 0 + 6 + 9 = 15, so the check is 5.
	 */
	public static boolean routing(String number){
		char[] digit = number.toCharArray();
		int len = digit.length;
		
		if (len == 9){
			if (digit[len-1] == '*'){
				return  ((((Character.getNumericValue(digit[0]) + Character.getNumericValue(digit[3]) + Character.getNumericValue(digit[6])) *7 ) +
						 ((Character.getNumericValue(digit[1]) + Character.getNumericValue(digit[4]) + Character.getNumericValue(digit[7])) *3 ) +
							((Character.getNumericValue(digit[2]) + Character.getNumericValue(digit[5])) * 9 )) % 10 == 0);
			}else{
				int checkSum = Character.getNumericValue(digit[len-1]);
				
				return  ((((Character.getNumericValue(digit[0]) + Character.getNumericValue(digit[3]) + Character.getNumericValue(digit[6])) *7 ) +
						 ((Character.getNumericValue(digit[1]) + Character.getNumericValue(digit[4]) + Character.getNumericValue(digit[7])) *3 ) +
							((Character.getNumericValue(digit[2]) + Character.getNumericValue(digit[5])) * 9 )) % 10 == checkSum);

			}
		}else{
			return false;
		}
		
	}
	
	/**
	 * 8 characters. The first seven are weighted 8 down to 2, and the check is 11 - sum % 11, or 0
	 * when the remainder is 0; X is 10. E.g. 03178471 sums to 120, giving 1.
	 */
	public static boolean issn(String number){
		char[] digit = number.toCharArray();        
        int sum = 0;
        int len = digit.length;
        
        if (len == 8){
        	if (digit[len-1] == '*'){
        		for (int i=0, pos=8; i<len-1; i++, pos--){
	        		sum += Character.getNumericValue(digit[i]) * pos;
	        	}
	        	
	        	int m11 = sum%11;
	        	// A remainder of 0 stays 0 rather than becoming 11, so the '*' branch passes
	        	// exactly when the sum is a multiple of 11.
	        	if(m11 != 0 ) m11 = (11 - m11);
	        			
	        	return (m11 == 0);
	        }else{
	        	int checksum = digit[len-1] == 'X' ? 10 : Character.getNumericValue(digit[len-1]);
	        	
	        	for (int i=0, pos=8; i<len-1; i++, pos--){
	        		sum += Character.getNumericValue(digit[i]) * pos;
	        	}
	        	        	
	        	int m11 = sum%11;
	        	if(m11 != 0 ) m11 = (11 - m11);
	        	
	        	return (m11 == checksum);
	        }
        }else{
        	return false;
        }
	}
	
	/**
	 * The same Luhn arithmetic as mod10, limited to 15 characters. E.g. for 490154203237518 the
	 * first fourteen reduce to 52, so the check is 8.
	 */
	public static boolean imei(String number){
		char[] digits = number.toCharArray();
		int len = digits.length;
		
		if (len == 15){
		    int chksum = Character.getNumericValue(digits[len-1]);
		    int mul = 2;
		    int sum = 0;

		    for (int i = len-2; i >= 0; i--) {
		    	if ((Character.getNumericValue(digits[i]) * mul) >= 10){
		    		sum += ((Character.getNumericValue(digits[i]) * mul) / 10) + ((Character.getNumericValue(digits[i]) * mul) % 10);
		    	}else{
		    		sum += (Character.getNumericValue(digits[i]) * mul);
		    	}
		    	
		    	if (mul == 2){
		    		mul = 1; 
		    	}else{
		    		mul = 2;
		    	}
		    }

		    int m10 = sum%10;

		    if (m10 != 0){
		    	m10 = 10 - m10;
		    }
		    
		    // m10 lies in 0 to 9, so a '*' read as -1, or a letter read as 10 or more, never
		    // matches.
		    return (m10 == chksum);
		}else{
			return false;
		}
	}
}
