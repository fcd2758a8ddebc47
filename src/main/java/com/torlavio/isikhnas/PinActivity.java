/*
 * Runs a two-step activation. The user enters a phone number, which is posted to phoneUrl; a 200
 * reply restarts the activity with the number in PHONE_ACTIVE, which switches it to the SMS
 * layout. There the 5-digit code, or a TOKEN extra from the launching intent, is posted to pinUrl,
 * and a 200 reply stores the raw reply and the phone in Config before ListDataFormActivity opens.
 * Both requests use DownloadTask: onFinished parses the body into BaseData, doInBackground returns
 * it, and a body that fails to parse leaves it null, which shows an error label.
 */
package com.torlavio.isikhnas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlavio.db.model.Config;
import com.torlavio.io.CustomExceptionHandler;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;
import com.torlavio.json.model.BaseData;

public class PinActivity extends Activity {
	
	/**
	 * Prepended to the number typed without its leading zero, e.g. "81234567890" is sent as
	 * "6281234567890".
	 */
	public final static String PREFIX_COUNTRY = "62";
	public final static String TOKEN = "Token";
	public final static String PHONE_ACTIVE = "PActive";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
		
		final Intent intent = getIntent();
		// The layout depends on this extra, so the restart from onPhoneSubmitted shows the code
		// entry screen.
		final String pActive = intent.getStringExtra(PHONE_ACTIVE);
		
		if(pActive != null && !pActive.isEmpty() ) {
			this.setContentView(R.layout.activity_sms);
		}else {
			this.setContentView(R.layout.activity_pin_a);
		}
		
		final String token = intent.getStringExtra(TOKEN);
		// A token in the launching intent is checked at once, with no user input.
		if(token != null && ! token.isEmpty()){
			onReceiveToken(token);
		}
		
	}
	
	private void onReceiveToken(String token) {
		
		final HttpParam p = new HttpParam(StaticConfig.pinUrl );
		
		p.addParam("pin", token);
		p.setMethod("POST");
		
		
		final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
		final TextView labelPb = (TextView) findViewById(R.id.progressBarInfo);
		final EditText textPinNumber = (EditText) findViewById(R.id.smsTokenInput);
		
		//checking with the server 
		DownloadTask<HttpParam, Integer, BaseData> task = new DownloadTask<HttpParam, Integer, BaseData>(this) {
			
			// Stays null unless onFinished receives and parses a body, so onPostExecute's null
			// branch covers an unreadable reply.
			private BaseData baseData = null;
						
			
			protected void onPreExecute() {
				
				super.onPreExecute();
				labelPb.setText("Sending Activation Code ... ");
				
			}
			
			@Override
			protected void onPostExecute(BaseData result) {
				
				super.onPostExecute(result);
				
				if(result != null){
					if(result.getCode() == 200 ){
						try {
							
							Config cfg = new Config(PinActivity.this);
							// The raw server reply is stored under "User_profile"; "User_phone"
							// below is the key ProjectActivity reads back.
							cfg.setName("User_profile");
							
							//store the raw result serialized
							if(result.rawData != null){
								cfg.setValue(result.rawData.toString());
							}
							
							cfg.save();
							
							
							
							//handle if there's phone number as name is provided 
							String phone = PinActivity.this.getIntent().getStringExtra(PHONE_ACTIVE);
							if(phone != null && !phone.isEmpty() ) {
								
								Config cPhone = new Config(PinActivity.this);
								cPhone.setName("User_phone");
								cPhone.setValue(phone);
								cPhone.save();
								
							}
							
							///handle give the list of data to do 
							Intent mainIntent = new Intent(PinActivity.this, ListDataFormActivity.class);
							mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							PinActivity.this.startActivity(mainIntent);
				            // Finishing keeps the back button from returning to the activation
				            // screen.
				            PinActivity.this.finish();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						
						
					}else{
						// Replies other than 200 show the server's status text on the code field.
						textPinNumber.setError(result.getStatus());
					}
					
				}else{
					labelPb.setText("There's error occured while checking Activation Code");
				}
				
			}
			
			@Override
			protected BaseData doInBackground(HttpParam ... param) {
				super.doInBackground(param);				
				return baseData;
			}
			
			public void onFinished(byte[] data , HttpParam param) {
				
				String rawStr = new String(data);
				try {
					
					baseData = new BaseData(rawStr);
					
				} catch (Exception e) {
				}
				
			}

		};
		
		task.setProgressBar(pb);
		task.go(p );
		
		
	}
	
	public void onTokenSubmitted(View view) {
		
		final EditText textSmsPin = (EditText) findViewById(R.id.smsTokenInput);
		
		final String smsPin = textSmsPin.getText().toString();
		
		if(smsPin.isEmpty()){
			textSmsPin.setError("Pin Number is required");
			return;
		}
		
		// The length is checked after trimming, but smsPin itself is sent untrimmed, so
		// surrounding spaces pass this check and are still sent.
		int pinLength = smsPin.trim().length();
		if(pinLength != 5){
			textSmsPin.setError("Pin Number is 5 digits");
			return;
		}
		
		onReceiveToken(smsPin);
		
		
	}
	
	public void onPhoneSubmitted(View view ) {
		
		final ProgressBar pb = (ProgressBar) findViewById(R.id.progressBar);
		final TextView labelPb = (TextView) findViewById(R.id.progressBarInfo);
		final EditText textPhoneNumber = (EditText) findViewById(R.id.pinPhoneNumber);
		
		String phoneNumber = textPhoneNumber.getText().toString();
		
		if(phoneNumber.isEmpty()){
			textPhoneNumber.setError("Phone number is required");
			return;
		}
		
		// A leading 0 is rejected because PREFIX_COUNTRY takes its place; "0812" would otherwise
		// become "620812".
		boolean bZeroNumber = phoneNumber.startsWith("0",0);
		if(bZeroNumber){
			textPhoneNumber.setError("Please start with 8");
			return;
		}
		
		int phoneLength = phoneNumber.trim().length() ;
		
		// A trimmed length below 9 is rejected, so 9 characters pass.
		if(phoneLength < 9){
			textPhoneNumber.setError("Phone number minimum is 10 digits");
			return;
		}
		
		//append country code
		final String bPhoneNumber = PinActivity.PREFIX_COUNTRY + phoneNumber ;
		
		final HttpParam p = new HttpParam(StaticConfig.phoneUrl );
		
		p.addParam("phonenumber", bPhoneNumber);
		p.setMethod("POST");
		
		
		DownloadTask<HttpParam, Integer, BaseData> task = new DownloadTask<HttpParam, Integer, BaseData>(this) {
			
			private BaseData baseData = null;
			
			protected void onPreExecute() {
				
				super.onPreExecute();
				// The field stays disabled until onPostExecute re-enables it, so the number cannot
				// change while the check runs.
				textPhoneNumber.setEnabled(false);
				labelPb.setText("Checking Phone Number ... ");
				
			}
			
			@Override
			protected void onPostExecute(BaseData result) {
				
				super.onPostExecute(result);
				textPhoneNumber.setEnabled(true);
				if(result != null){
					if(result.getCode() == 200 ){
						
						// Finishing and restarting with the same intent plus PHONE_ACTIVE reruns
						// onCreate with the SMS layout; bPhoneNumber already carries the prefix
						// and is what later gets stored as "User_phone".
						PinActivity.this.finish();
						final Intent currentIntent = PinActivity.this.getIntent();
						currentIntent.putExtra(PHONE_ACTIVE, bPhoneNumber);
						currentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PinActivity.this.startActivity(currentIntent);
					}else{
						textPhoneNumber.setError(result.getStatus());
					}
					
				}else{
					labelPb.setText("There's error occured while checking Phone number");
				}
				
			}
			
			@Override
			protected BaseData doInBackground(HttpParam ... param) {
				super.doInBackground(param);				
				return baseData;
			}
			
			public void onFinished(byte[] data , HttpParam param) {
				
				String rawStr = new String(data);
				try {
					
					baseData = new BaseData(rawStr);
					
				} catch (Exception e) {
				}
				
			}

		};
		
		task.setProgressBar(pb);
		task.go(p );
		
	}

	
}
