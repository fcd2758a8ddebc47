package com.torlavio.isikhnas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlavio.db.model.Form;

import java.util.ArrayList;

/**
 * The form list, the screen after registration and the PIN unlock: the forms of the stored
 * project, by name; a row opens FormViewActivity with that form's key.
 */
public class ListDataFormActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_data_a);
		final ArrayList<Form> forms = Form.model(this).getAll(null, Form.class);
		ArrayList<String> names = new ArrayList<String>();
		for (Form form : forms) {
			names.add(form.getName());
		}
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setEmptyView(findViewById(android.R.id.empty));
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ListDataFormActivity.this, FormViewActivity.class);
				intent.putExtra("fId", forms.get(position).getId());
				startActivity(intent);
			}
		});
	}
}
