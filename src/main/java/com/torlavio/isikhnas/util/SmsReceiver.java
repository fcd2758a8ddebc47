/*
 * Receives incoming SMS broadcasts, joins the PDU parts into one text and acts only on texts that
 * contain the "[iSIKHNAS]" tag. Before setup is done (Config not initialized, or no user yet), a
 * tagged text that also contains "Mobile" and five digits opens PinActivity with those digits as
 * the "Token" extra. After setup, tagged texts from one of the project's destination numbers are
 * saved as SMS records and open the conversation screen. All other texts are ignored.
 */
package com.torlavio.isikhnas.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;

import com.torlavio.isikhnas.db.model.Config;
import com.torlavio.isikhnas.db.model.Project;
import com.torlavio.isikhnas.db.model.SMS;
import com.torlavio.isikhnas.screen.ConversationActivity;
import com.torlavio.isikhnas.screen.PinActivity;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {
    private static final String TAG = "SmsReceiver";
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private static final String PREFIX = "[iSIKHNAS]";
    private static final String PREFIX_MOBILE = "Mobile";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Intent recieved: " + intent.getAction());

        // Any other action delivered to this receiver is ignored.
        if (intent.getAction().equals(SMS_RECEIVED)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each entry is the raw byte array of one message part.
                Object[] pdus = (Object[]) bundle.get("pdus");
                final SmsMessage[] messages = new SmsMessage[pdus.length];
                // The parts of a long message come together and are read as one.
                String message = "";
                String sender = null;
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    message += messages[i].getMessageBody();
                    // The sender recorded is the one from the last part.
                    sender = messages[i].getDisplayOriginatingAddress();
                }
                proceedPinActivity(message, sender, context);

            }
        }
    }

    private void proceedPinActivity(String message, String sender, Context context) {
        if (message != null && message.contains(PREFIX)) {
            Config mConfig = new Config(context);
            boolean isReady = mConfig.hasInitialize() && mConfig.hasUserBefore();
            if (isReady) {
                // Replies come from the project's numbers, to which the reports go.
                if (isFromProject(context, sender))
                    proceedSaveSms(context, sender, message);
            } else {
                // The five digits captured by this pattern become the "Token" extra for
                // PinActivity.
                Pattern p = Pattern.compile("^*([0-9]{5}).*");
                Matcher m = p.matcher(message);
                if (m.find() && message.contains(PREFIX) && message.contains(PREFIX_MOBILE)) {
                    Intent smsIntent = new Intent(context, PinActivity.class);
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    smsIntent.putExtra("Token", m.group(1));
                    context.startActivity(smsIntent);
                }
            }
        }
    }

    private void proceedSaveSms(Context context, String smsNumber, String smsMessage) {
        Date d = new Date();
        SMS mSMS = new SMS(context);
        mSMS.setAddress(smsNumber);
        mSMS.setMessage(smsMessage);
        mSMS.setFlag(0);
        mSMS.setFormId(0);
        mSMS.setDate(Long.toString(d.getTime()));

        // The conversation screen opens only when the save succeeds.
        if (mSMS.save()) {
            Intent smsIntent = new Intent(context, ConversationActivity.class);
            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(smsIntent);
        }
    }

    /**
     * Uses PhoneNumberUtils.compare, which accepts numbers written in different formats. No
     * project or no destinations means no match.
     */
    private static boolean isFromProject(Context context, String sender) {
        Project project = Project.model(context).get(null);
        if (project != null && project.getDestination() != null) {
            for (String number : project.getDestination()) {
                if (PhoneNumberUtils.compare(number, sender)) {
                    return true;
                }
            }
        }
        return false;
    }

}
