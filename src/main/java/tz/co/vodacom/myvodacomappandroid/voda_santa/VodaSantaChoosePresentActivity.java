package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.festive.PresentAdapter;
import app.model2.TuneRequest;
import app.santa.callbacks.ChoosePresentListener;

/**
 * Lists the presents with the one already wished for marked; a tap wishes for another.
 */
public class VodaSantaChoosePresentActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public final ArrayList<TuneRequest> presents = new ArrayList<>();
    public PresentAdapter adapter;
    /** The code of the present wished for, as the server last gave it. */
    public String selectedPresentCode;
    /** The wish the user holds: the text "null" or null when none. */
    public String currentWish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_list);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        adapter = new PresentAdapter(this, presents, 0);
        adapter.listener = new VodaSantaChoosePresentActivity$PresentClickHandler(this);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        progressDialog = VodaSantaRequests.progress(this);
        VodaSantaRequests.getObject(this, "wish", new ChoosePresentListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33) {
            finish();
        }
    }
}
