/*
 * Activity that only shows the j4u_category_item layout, with no data, listeners or other logic.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

public class BundleLayoutView extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j4u_category_item);
    }
}
