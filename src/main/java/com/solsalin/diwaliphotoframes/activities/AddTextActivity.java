package com.solsalin.diwaliphotoframes.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.classes.AppUtils;
import com.solsalin.diwaliphotoframes.classes.CircularTextView;

import java.util.ArrayList;

/**
 * Text entry for the frame editor: a swatch tap sets AppUtils.textColor, and Done returns the text
 * as extra "editTextString". Empty text is refused, because the editor cannot draw it.
 */
public class AddTextActivity extends AppCompatActivity {
    private final String[] colors = {"#31394C", "#FFFFFF", "#F44336", "#FFC107", "#4CAF50"};
    private final ArrayList<CircularTextView> swatches = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        EditText editText = findViewById(R.id.add_text_edit);
        LinearLayout colorRow = findViewById(R.id.color_row);

        // One 40 dp circle per colour; the text is a space because an empty view draws nothing.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (String color : colors) {
            CircularTextView swatch = new CircularTextView(this, null);
            swatch.setText(" ");
            swatch.setSolidColor(color);
            swatch.setStrokeColor("#FF7F27");
            swatch.setOnClickListener(v -> selectColor((CircularTextView) v, color));
            colorRow.addView(swatch, new LinearLayout.LayoutParams(size, size));
            swatches.add(swatch);
        }

        findViewById(R.id.done_button).setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (text.isEmpty()) {
                AppUtils.showSnackbarMessage(v, "Please enter some text");
            } else {
                setResult(RESULT_OK, new Intent().putExtra("editTextString", text));
                finish();
            }
        });
    }

    /**
     * Makes color the text colour and rings only the tapped swatch; a 0 dp ring is no ring.
     */
    private void selectColor(CircularTextView selected, String color) {
        AppUtils.textColor = Color.parseColor(color);
        for (CircularTextView swatch : swatches) {
            swatch.setStrokeWidth(swatch == selected ? 3 : 0);
            swatch.invalidate();
        }
    }
}
