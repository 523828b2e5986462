package tz.co.vodacom.myvodacomappandroid.bundle_transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

/**
 * The bundle transfer start (the home shortcut "data_transfer" and the transfer notification open
 * it): the subscriber picks whether to transfer data or minutes.
 */
public class BundleTransferMainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bundle_transfer_main);
        findViewById(R.id.transfer_data).setOnClickListener(new TypeClickListener(BundleTransferActivity.TYPE_DATA));
        findViewById(R.id.transfer_minutes).setOnClickListener(new TypeClickListener(BundleTransferActivity.TYPE_VOICE));
    }

    /** Opens the transfer screen for one kind of balance. */
    public class TypeClickListener implements View.OnClickListener {
        public final int type;

        public TypeClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(BundleTransferMainActivity.this, BundleTransferActivity.class).putExtra("type", type));
        }
    }
}
