/*
 * Holds the service endpoints as mutable static fields that start at built-in defaults and can be
 * loaded from and saved to shared preferences. Load must run before the fields are read for saved
 * values to apply. Save writes all five back under their keys, so a URL changed in memory persists
 * only after Save. get builds a child URL from one of them.
 */
package com.torlavio.isikhnas;

import android.content.SharedPreferences;

public class  StaticConfig {
	
	public final static String LANG = "id";
	public final static String HOST = "https://app.example";
	
	public final static String ProjectDefinition = HOST+"/"+LANG+"/service/project";
	
	public final static String StaticDefinition = HOST+"/"+LANG+"/service/static/";
	
	public final static String PhoneChecking = HOST+"/"+LANG+"/service/startup";
	public final static String PinChecking = HOST+"/"+LANG+"/service/checkpin";
	public final static String FormDetail = HOST+"/"+LANG+"/service/formdetails/";
	
	public final static String SHARED_PREF = "isikhnasSharef";
	
	public final static String PROJECT_URL = "url_project";
	public final static String STATIC_URL = "url_static";
	public final static String PHONE_URL = "url_phone";
	public final static String PIN_URL = "url_pin";
	public final static String FORM_URL = "url_form";
	
	
	public static String projectUrl = ProjectDefinition;
	public static String staticUrl = StaticDefinition;
	public static String phoneUrl = PhoneChecking;
	public static String pinUrl = PinChecking;
	public static String formUrl = FormDetail;
	
	/**
	 * Appends param with exactly one chunk between: "a/" and "5" give "a/5", and "a" and "5" also
	 * give "a/5". An empty val comes back unchanged, with no param added, and the static field
	 * passed in is not reassigned.
	 */
	public static String get(String val , String param , String chunk ) {
		
		if(! val.isEmpty()) {
			
			String endStr = val.substring(val.length()-1);
			if(endStr.equals(chunk)){
				val += param;
			}else{
				val += chunk + param;
			}
		}
		
		return val;
	}
	
	public static void Save(SharedPreferences settings) {
		
		if(settings != null)
		{
			SharedPreferences.Editor editor = settings.edit();
			
			if(editor != null) {
				editor.putString(PROJECT_URL, projectUrl);
				editor.putString(STATIC_URL, staticUrl);
				editor.putString(PHONE_URL, phoneUrl);
				editor.putString(PIN_URL, pinUrl);
				editor.putString(FORM_URL, formUrl);
				
				// commit writes synchronously, so the values are stored before callers go on to
				// start the next activity.
				editor.commit();
			}
			
		}
		
		
	}
	
	
	public static void Load(SharedPreferences settings) {
		if(settings != null) 
		{
			// Each getString falls back to the field's current value, so a missing key keeps the
			// default or an earlier load.
			projectUrl = settings.getString(PROJECT_URL, projectUrl);
			staticUrl =  settings.getString(STATIC_URL, staticUrl);
			phoneUrl = settings.getString(PHONE_URL, phoneUrl);
			pinUrl = settings.getString(PIN_URL, pinUrl);
			formUrl = settings.getString(FORM_URL, formUrl);
						
		}
	}

}
