/*
 * Shows the present the user wished for, using the present adapter with 1 as its third argument
 * where the choose screen passes 0, and with no click listener. SelectedPresentListener receives
 * the "wish" object with this screen.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.festive.PresentAdapter;
import app.model2.TuneRequest;
import app.santa.callbacks.SelectedPresentListener;

/**
 * Shows the present the user has wished for.
 */
public class VodaSantaSelectedActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public final ArrayList<TuneRequest> presents = new ArrayList<>();
    public PresentAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_list);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        adapter = new PresentAdapter(this, presents, 1);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        progressDialog = VodaSantaRequests.progress(this);
        // Same "wish" path the present chooser loads; only the listener handling it differs.
        VodaSantaRequests.getObject(this, "wish", new SelectedPresentListener(this));
    }
}
