/*
 * Displays the activity_mpesa_pin layout and adds no behaviour of its own.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class MpesaPinActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpesa_pin);
    }
}
