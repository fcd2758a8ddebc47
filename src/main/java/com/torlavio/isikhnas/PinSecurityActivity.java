/*
 * Shows a numeric keypad that fills a PIN field and opens ListDataFormActivity once the typed text
 * hashes to the stored PIN. Digit taps reach onClick, which appends the button's label while the
 * field holds fewer than USER_PIN_MAX_CHAR characters. A tap on delete removes the last character.
 * Every change to the field triggers the hash check in the text watcher. onTouch only recolours
 * digits while they are pressed and returns false, so the click still follows. mDeleteIsShowing
 * makes the delete button fade in on the first tap.
 */
package com.torlavio.isikhnas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlavio.db.model.Config;
import com.torlavio.io.CustomExceptionHandler;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class PinSecurityActivity extends Activity implements View.OnClickListener, View.OnTouchListener  {

	/**
	 * Cap on field length, checked before every append: with 5 characters one more digit fits, and
	 * a seventh tap is ignored.
	 */
	public final static int USER_PIN_MAX_CHAR = 6;
	private TextView mZeroButton, mOneButton, mTwoButton, mThreeButton,
			mFourButton, mFiveButton, mSixButton, mSevenButton, mEightButton,
			mNineButton, mDeleteButton;
	private EditText pin;
	/**
	 * Set once the delete button has faded in, so later taps don't restart the animation.
	 */
	private boolean mDeleteIsShowing = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Replaces the process-wide default handler for uncaught exceptions on any thread.
		Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
		setContentView(R.layout.pin_layout);
		configureViews();
		final Config mCfg = new Config(this);
		// Read once here, so the watcher compares against the value as it stood when the screen
		// opened.
		final String userPin = mCfg.getUserPin();
		pin = (EditText) findViewById(R.id.edt_pin);
		pin.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// If hashing throws, toCheck keeps this initial value for the comparison below.
				String toCheck = "";
				try {
					toCheck = Config.SHA1(s.toString());
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// Checked on every edit, including partial input, so the screen unlocks as soon as
				// the current text hashes to the stored value.
				if(toCheck.equals(userPin)) {
					Intent intent = new Intent(PinSecurityActivity.this, ListDataFormActivity.class);
					// CLEAR_TOP removes activities above an existing ListDataFormActivity in the
					// task, and finish drops this screen so Back doesn't return to the keypad.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		});
		
	}
	
	private void configureViews() {
		mOneButton = (TextView) findViewById(R.id.one_button);
		mTwoButton = (TextView) findViewById(R.id.two_button);
		mThreeButton = (TextView) findViewById(R.id.three_button);
		mFourButton = (TextView) findViewById(R.id.four_button);
		mFiveButton = (TextView) findViewById(R.id.five_button);
		mSixButton = (TextView) findViewById(R.id.six_button);
		mSevenButton = (TextView) findViewById(R.id.seven_button);
		mEightButton = (TextView) findViewById(R.id.eight_button);
		mNineButton = (TextView) findViewById(R.id.nine_button);
		mZeroButton = (TextView) findViewById(R.id.zero_button);
		mDeleteButton = (TextView) findViewById(R.id.act_delete);

		mOneButton.setOnClickListener(this);
		mOneButton.setOnTouchListener(this);
		mTwoButton.setOnClickListener(this);
		mTwoButton.setOnTouchListener(this);
		mThreeButton.setOnClickListener(this);
		mThreeButton.setOnTouchListener(this);
		mFourButton.setOnClickListener(this);
		mFourButton.setOnTouchListener(this);
		mFiveButton.setOnClickListener(this);
		mFiveButton.setOnTouchListener(this);
		mSixButton.setOnClickListener(this);
		mSixButton.setOnTouchListener(this);
		mSevenButton.setOnClickListener(this);
		mSevenButton.setOnTouchListener(this);
		mEightButton.setOnClickListener(this);
		mEightButton.setOnTouchListener(this);
		mNineButton.setOnClickListener(this);
		mNineButton.setOnTouchListener(this);
		mZeroButton.setOnClickListener(this);
		mZeroButton.setOnTouchListener(this);
		// Starts hidden; onClick fades it in on the first key press.
		mDeleteButton.setVisibility(View.INVISIBLE);
		mDeleteButton.setOnClickListener(this);

	}

	// Cross fade animation
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void crossFade(int animTimeIn, final TextView textViewIn,
			String valueStringIn) {
		// Makes the view visible at zero alpha, then animates alpha to 1 over animTimeIn
		// milliseconds. Clearing the listener drops any listener left on the view's shared
		// animator.
		textViewIn.setText(valueStringIn);
		textViewIn.setAlpha(0f);
		textViewIn.setVisibility(View.VISIBLE);

		textViewIn.animate().alpha(1f).setDuration(animTimeIn)
				.setListener(null);

	}

	@Override
	public void onClick(View view) {
		// Any click, including one on delete itself, reveals the delete button once.
		if (!mDeleteIsShowing) {
			crossFade(getResources().getInteger(
					android.R.integer.config_mediumAnimTime), mDeleteButton,
					getResources().getString(R.string.act_delete));
			mDeleteIsShowing = true;
		}
		switch (view.getId()) {
		case R.id.one_button:
			// Appends the button's own label, so the digit entered is whatever text the layout
			// gives that button.
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mOneButton.getText());
			}
			break;

		case R.id.two_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mTwoButton.getText());
			}
			break;

		case R.id.three_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mThreeButton.getText());
			}
			break;

		case R.id.four_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mFourButton.getText());
			}
			break;

		case R.id.five_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mFiveButton.getText());
			}
			break;

		case R.id.six_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mSixButton.getText());
			}
			break;

		case R.id.seven_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mSevenButton.getText());
			}
			break;

		case R.id.eight_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mEightButton.getText());
			}
			break;

		case R.id.nine_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mNineButton.getText());
			}
			break;

		case R.id.zero_button:
			if (pin.getText().length() < USER_PIN_MAX_CHAR) {
				pin.append(mZeroButton.getText());
			}
			break;

		case R.id.act_delete:
			// Removes only the last character; on an empty field nothing happens.
			int textLength = pin.getText().length();
			if (textLength > 0) {
				pin.getText().delete(textLength - 1, textLength);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returning false leaves the event unconsumed, so the click listener still fires for the same
	 * tap.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.one_button:
			toggleNumberColor(view, event);
			break;
		case R.id.two_button:
			toggleNumberColor(view, event);
			break;
		case R.id.three_button:
			toggleNumberColor(view, event);
			break;
		case R.id.four_button:
			toggleNumberColor(view, event);
			break;
		case R.id.five_button:
			toggleNumberColor(view, event);
			break;
		case R.id.six_button:
			toggleNumberColor(view, event);
			break;
		case R.id.seven_button:
			toggleNumberColor(view, event);
			break;
		case R.id.eight_button:
			toggleNumberColor(view, event);
			break;
		case R.id.nine_button:
			toggleNumberColor(view, event);
			break;
		case R.id.zero_button:
			toggleNumberColor(view, event);
			break;
		case R.id.act_delete:
			Toast.makeText(PinSecurityActivity.this, "Delete",
					Toast.LENGTH_LONG).show();
			pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL));
			if (isEditTextEmpty(pin)) {
				crossFade(getResources().getInteger(
						android.R.integer.config_mediumAnimTime), mDeleteButton,
						null);
				mDeleteIsShowing = false;
			}
			break;

		default:
			break;
		}
		return false;
	}

	/**
	 * Trims before measuring, so a field holding only spaces counts as empty.
	 */
	private static boolean isEditTextEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	private void toggleNumberColor(View viewIn, MotionEvent eventIn) {
		// Switches to the circle colour on press and restores white on release; other actions,
		// such as move, leave the colour unchanged.
		if (eventIn.getAction() == MotionEvent.ACTION_DOWN) {
			((TextView) viewIn).setTextColor(getResources().getColor(
					R.color.circle));
		} else if (eventIn.getAction() == MotionEvent.ACTION_UP) {
			((TextView) viewIn).setTextColor(getResources().getColor(
					R.color.white));
		}
	}

}
