package tz.co.vodacom.myvodacomappandroid.commons;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

/**
 * Shows the server's message after a request succeeded; its button returns to the screen that asked.
 */
public class CommonSuccessActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_success);
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.done).setOnClickListener(v -> finish());
    }
}
