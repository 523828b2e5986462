/*
 * Shows the M-Pesa points screen: a red terms link that opens a web page, a close button, and a
 * points request sent on creation. The request carries the user token as its Authorization header.
 * Its JSON object reply goes to MpesaPointsCallback, which receives this activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import app.callbacks2.MpesaPointsCallback;

public class MpesaImetikiActivity extends AppCompatActivity {

    public TextView balanceView, termsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpesa_imetiki);

        balanceView = findViewById(R.id.balance);

        termsView = findViewById(R.id.imetiki_tlc);

        termsView.setTextColor(Color.RED);
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://portal.example/terms";
                // ACTION_VIEW with an https Uri lets the system choose a browser. startActivity
                // throws ActivityNotFoundException if no installed app can handle it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**
         * Lets get points
         */

        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/mpesa-points");
        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(url);
        // The token is read from ServerActivity.getUserToken once, when the activity is created,
        // so a later change to it does not reach this request.
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;

        // The call returns at once. The reply arrives later in MpesaPointsCallback, which holds a
        // reference to this activity.
        new ANRequest<>(builder).getAsJSONObject(new MpesaPointsCallback(this));

    }
}
