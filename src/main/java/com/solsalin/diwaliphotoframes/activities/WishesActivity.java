/*
 * Builds the wishes screen on a single fixed array: the adapter's rows and the shared text both
 * come from WishMessages.messages.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.classes.WishMessages;

/**
 * Lists WishMessages.messages; tapping a message shares its text.
 */
public class WishesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes);
        ListView wishesList = findViewById(R.id.wishes_list);
        // simple_list_item_1 shows each entry's toString in a single text row.
        wishesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, WishMessages.messages));
        wishesList.setOnItemClickListener((parent, view, position, id) -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // position indexes the same array the adapter was built on, so the tapped row and the
            // shared text always match.
            share.putExtra(Intent.EXTRA_TEXT, WishMessages.messages[position]);
            // createChooser shows the app picker on every tap, even when the user has set a
            // default app for text.
            startActivity(Intent.createChooser(share, "Share wish"));
        });
    }
}
