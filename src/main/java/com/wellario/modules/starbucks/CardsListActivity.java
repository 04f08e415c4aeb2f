/*
 * Shows card numbers read line by line from the file named by the "storePath" extra, and appends
 * each newly entered number both to that file and to the visible list. The list and the file stay
 * in step because a number joins the list only after its write succeeds.
 */
package com.wellario.modules.starbucks;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.wellario.seattleclouds.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the card numbers kept in the store file, one a line, and keeps the ones added there.
 */
public class CardsListActivity extends ListActivity {
	private static final String TAG = "CardsListActivity";

	private File storeFile;
	private List<String> cards = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cards_list);

		storeFile = new File(getIntent().getStringExtra("storePath"));
		if (storeFile.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(storeFile));
				// Each line becomes one entry, empty lines included; a read error keeps the lines
				// read so far.
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					cards.add(line);
				}
				reader.close();
			} catch (IOException e) {
				Log.e(TAG, "onCreate: " + e.toString(), e);
			}
		}
		// The adapter shows the cards list itself, so addCard's add plus notifyDataSetChanged is
		// enough to show a new number.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cards);
		setListAdapter(adapter);

		final EditText cardNumber = (EditText) findViewById(R.id.card_number);
		findViewById(R.id.add_card_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String card = cardNumber.getText().toString().trim();
				// Blank input is ignored, and the box is cleared only when the write worked, so a
				// failed save leaves the number in place to retry.
				if (card.length() > 0 && addCard(card)) {
					cardNumber.setText("");
				}
			}
		});
	}

	private boolean addCard(String card) {
		try {
			storeFile.getParentFile().mkdirs();
			// The true argument appends to the file instead of overwriting it.
			FileWriter writer = new FileWriter(storeFile, true);
			writer.write(card + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "addCard: " + e.toString(), e);
			return false;
		}
		cards.add(card);
		adapter.notifyDataSetChanged();
		return true;
	}
}
