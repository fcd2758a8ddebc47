/*
 * Shows the stored SMS messages in a list, with an empty-state view when there are none. It also
 * hides the SMS action in the menu and closes on Up.
 */
package com.torlavio.isikhnas.screen;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.torlavio.isikhnas.R;
import com.torlavio.isikhnas.adapter.ListMessageAdapter;
import com.torlavio.isikhnas.db.model.SMS;

import java.util.List;

public class ConversationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_b);
        ListView lv = findViewById(R.id.list_view_messages);

        List<SMS> smsList = new SMS(this).getListSms();
        // The adapter is set only when messages exist. Otherwise the list has no adapter, and the
        // empty view set below is shown.
        if(smsList!=null && smsList.size()>0) {
            ListMessageAdapter adapter = new ListMessageAdapter(this, smsList);
            lv.setAdapter(adapter);
        }
        lv.setEmptyView(findViewById(R.id.empty_element));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean onPrepareOptionMenu = super.onPrepareOptionsMenu(menu);
        // Hides the SMS action on this screen. The item must exist in the menu built by the
        // superclass, or findItem returns null.
        MenuItem item = menu.findItem(R.id.action_sms);
        item.setVisible(false);
        return onPrepareOptionMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean res = true;
        switch (id) {
            case android.R.id.home:
                // Up navigation closes this screen.
                finish();
                break;
            default:
                // Any other item goes to the base class, and its result is returned unchanged.
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }
}
