/*
 * Runs phone registration and PIN activation, choosing one of three layouts in onCreate from the
 * launch extras and the stored User_phone config. onPhoneSubmitted posts the prefixed number; a
 * 200 reply saves it and relaunches this activity with PHONE_ACTIVE set, which brings up the
 * verification layout. onTokenSubmitted checks the PIN and onReceiveToken posts it with the stored
 * phone; a 200 reply with profile data saves the PIN, profile, id and phone and opens
 * DefinitionActivity. Each request runs in a DownloadTask whose onFinished parses the reply into
 * the BaseData that doInBackground returns to onPostExecute.
 */
package com.torlavio.isikhnas.screen;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlavio.docolibs.DocoActivity;
import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.config.StaticConfig;
import com.torlavio.isikhnas.db.model.Config;
import com.torlavio.isikhnas.io.DownloadTask;
import com.torlavio.isikhnas.io.HttpParam;
import com.torlavio.json.model.BaseData;

public class PinActivity extends DocoActivity {
	/**
	 * A token extra starts activation at once, and a PHONE_ACTIVE extra marks the number as
	 * already accepted.
	 */
	public static final String TOKEN = "Token";
	public static final String PHONE_ACTIVE = "PActive";
	/**
	 * Country code placed before the number, which is typed without its leading 0, so 81234567890
	 * is sent as 6281234567890.
	 */
	public static final String PREFIX_COUNTRY = "62";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pActive = "";
		String token = "";
		
		Config tmpCfg = Config.model(this).getByName("User_phone");
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			pActive = extras.getString(PHONE_ACTIVE);
			token = extras.getString(TOKEN);
		}

		boolean isHavePhoneNumber = false;
		// A number counts as known if it came in the extras or a non-empty User_phone config
		// exists; the extra lets the relaunch from onPhoneSubmitted reach the verification layout.
		if ((pActive != null && !pActive.isEmpty()) || (tmpCfg != null && !tmpCfg.getValue().isEmpty())) {
			isHavePhoneNumber = true;
		}
		if (tmpCfg != null && !tmpCfg.getValue().isEmpty()) {
			Log.d("PHONE NUMBER", tmpCfg.getValue());
		}
		
		// A token takes priority over a known phone: the definition layout is shown and activation
		// starts straight away.
		if (token != null && !token.isEmpty()) {
			setContentView(R.layout.activity_definition);
			onReceiveToken(token);
		}else if (isHavePhoneNumber) {
			setContentView(R.layout.activity_verif);
		} else {
			setContentView(R.layout.actvity_number);
		}
	}

	private void onReceiveToken(String token) {
		final Config cfg = new Config(this);
		// Proceeds only when either Config check returns false; when both return true the call
		// does nothing.
		if (!cfg.hasInitialize() || !cfg.hasUserBefore()) {
			
			final Config tmpCfg = Config.model(this).getByName("User_phone");
			
			HttpParam p = new HttpParam(StaticConfig.pinUrl);
			p.addParam("pin", token);
			// The phone number is sent only when a User_phone config exists.
			if (tmpCfg != null)
				p.addParam("phonenumber", tmpCfg.getValue());
			p.setMethod("POST");
			
			// Views are looked up in whichever layout is current and are captured by the task's
			// callbacks.
			final RelativeLayout lay = findViewById(R.id.progressBarLayout);
			final ProgressBar pb = findViewById(R.id.progressBar);
			final TextView labelPb = findViewById(R.id.progressBarInfo);
			final EditText textPinNumber = findViewById(R.id.smsTokenInput);
			DownloadTask<HttpParam, Integer, BaseData> task = new DownloadTask<HttpParam, Integer, BaseData>(this) {
				private BaseData baseData = null;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					lay.setVisibility(View.VISIBLE);
					labelPb.setText("Sending Activation Code ... ");
				}

				@Override
				protected void onPostExecute(BaseData result) {
					super.onPostExecute(result);
					if (result != null) {
						if (result.getCode() == 200) {
							try {
								// The drop call comes before the four new entries are saved, so
								// they are written after whatever it removes.
								new Config(PinActivity.this).drop();
								
								Config cfgPin = new Config(PinActivity.this);
								cfgPin.setName("UserPin");
								Config cfgUid = new Config(PinActivity.this);
								cfgUid.setName("User_profile_UID");
								Config cfg = new Config(PinActivity.this);
								cfg.setName("User_profile");
								Config cPhone = new Config(PinActivity.this);
								cPhone.setName("User_phone");
								// rawData carries the profile: the whole object is stored as
								// User_profile, and its id and phone fields are stored as separate
								// entries.
								if (result.rawData != null) {
									cfgPin.setValue(token);
									cfg.setValue(result.rawData.toString());
									cfgUid.setValue(result.rawData.optString("id"));
									cPhone.setValue(result.rawData.optString("phone"));
									cfgPin.save();
									cfgUid.save();
									cfg.save();
									cPhone.save();
									
									Intent mainIntent = new Intent(PinActivity.this,
											DefinitionActivity.class);
									mainIntent.putExtra("UsrUID", cfgUid.getValue());
                                    // NEW_TASK with CLEAR_TOP starts DefinitionActivity fresh, and
                                    // finish removes this screen so Back does not return to PIN
                                    // entry.
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(mainIntent);
									finish();
								}else if(textPinNumber != null)
									textPinNumber.setError("Profile not found/Error occur in server");
									
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							// Any code other than 200 puts the server's status text on the PIN
							// field.
							if(textPinNumber != null)
								textPinNumber.setError(result.getStatus());
						}
					} else {
						// A null result means no parsed response reached onPostExecute.
						if(labelPb != null)
							labelPb.setText("There's error occured while checking Activation Code");
					}
				}

				@Override
				protected BaseData doInBackground(HttpParam... param) {
					// baseData is set only by onFinished, so if that did not run or parsing threw,
					// null is returned and onPostExecute takes the error branch.
					super.doInBackground(param);
					return baseData;
				}

				@Override
				public void onFinished(byte[] data, HttpParam param) {
					// The response bytes are decoded with the platform default charset.
					String rawStr = new String(data);
					try {
						baseData = new BaseData(rawStr);
					} catch (Exception e) {
					}
				}
			};
			task.setProgressBar(pb);
			task.go(p);
		}
	}
	
	public void onTokenSubmitted(View view) {
		final EditText textSmsPin = findViewById(R.id.smsTokenInput);
		String smsPin = textSmsPin.getText().toString();
		
		// Rejects empty input and any length other than five after trimming; only then is the PIN
		// sent.
		if (smsPin.isEmpty())
			textSmsPin.setError("Pin Number is required");
		else if (smsPin.trim().length() != 5)
			textSmsPin.setError("Pin Number is 5 digits");
		else
			onReceiveToken(smsPin);
		
	}
	
	public void onPhoneSubmitted(View view) {
		final RelativeLayout lay = findViewById(R.id.progressBarLayout);
		final ProgressBar pb = findViewById(R.id.progressBar);
		final TextView labelPb = findViewById(R.id.progressBarInfo);
		final EditText textPhoneNumber = findViewById(R.id.pinPhoneNumber);
		String phoneNumber = textPhoneNumber.getText().toString();
		
		// The number must not start with 0 and must have at least 9 characters after trimming, so
		// 812345678 passes and 81234567 is rejected.
		if (phoneNumber.isEmpty())
			textPhoneNumber.setError("Phone number is required");
		else if (phoneNumber.startsWith("0", 0))
			textPhoneNumber.setError("Please start with 8");
		else if (phoneNumber.trim().length() < 9)
			textPhoneNumber.setError("Phone number minimum is 10 digits");
		else {
			// Kept final so the task callbacks can save the number and pass it on.
			final String bPhoneNumber = PREFIX_COUNTRY + phoneNumber;
			HttpParam p = new HttpParam(StaticConfig.phoneUrl);
			p.addParam("phonenumber", bPhoneNumber);
			p.setMethod("POST");
			
			DownloadTask<HttpParam, Integer, BaseData> task = new DownloadTask<HttpParam, Integer, BaseData>(this) {
				private BaseData baseData = null;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					lay.setVisibility(View.VISIBLE);
					textPhoneNumber.setEnabled(false);
					labelPb.setText("Checking Phone Number ... ");
				}

				@Override
				protected void onPostExecute(BaseData result) {
					super.onPostExecute(result);
					// Input is re-enabled on every outcome, undoing onPreExecute.
					textPhoneNumber.setEnabled(true);
					if (result != null) {
						if (result.getCode() == 200) {
							// On acceptance the configs are dropped and only User_phone is saved.
							new Config(PinActivity.this).drop();
							Config cPhone = new Config(PinActivity.this);
							cPhone.setName("User_phone");
							cPhone.setValue(bPhoneNumber);
							cPhone.save();
							// Finishing and restarting with the same intent plus PHONE_ACTIVE
							// recreates this activity, and onCreate then picks the verification
							// layout.
							finish();
							Intent currentIntent = getIntent();
							currentIntent.putExtra(PHONE_ACTIVE, bPhoneNumber);
                            currentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(currentIntent);
						} else {
							textPhoneNumber.setError(result.getStatus());
						}
					} else {
						labelPb.setText("There's error occured while checking Phone number");
					}
				}

				@Override
				protected BaseData doInBackground(HttpParam... param) {
					super.doInBackground(param);
					return baseData;
				}

				@Override
				public void onFinished(byte[] data, HttpParam param) {
					String rawStr = new String(data);
					try {
						baseData = new BaseData(rawStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			task.setProgressBar(pb);
			task.go(p);

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the whole task to the background instead of closing this screen, and
		// returning true consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
