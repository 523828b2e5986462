/*
 * Shows the campaign's dreams in a list. It builds the adapter over dreams and gives it a click
 * handler that carries this screen and the add-dream message. It then shows a non-cancelable
 * progress dialog and requests the "dreams" array, which ChooseDreamPresentListener receives along
 * with this screen.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.festive.DreamAdapter;
import app.model2.TuneInfo;
import app.santa.callbacks.ChooseDreamPresentListener;

/**
 * Lists the dreams on offer; a tap sends the dream, or opens the screen to write one's own.
 */
public class VodaSantaChooseDreamPresentActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * The same object as dreams, so adding to either one changes the adapter's rows.
     */
    public final ArrayList<TuneInfo> presents = new ArrayList<>();
    /** The adapter's rows: the same list the server's dreams are added to. */
    public final ArrayList<TuneInfo> dreams = presents;
    public DreamAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_list);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        adapter = new DreamAdapter(this, dreams, 0);
        // The add_dream string is resolved here, once, and the click handler carries it to the
        // adapter.
        adapter.listener = new VodaSantaChooseDreamPresentActivity$DreamClickHandler(this, getString(R.string.add_dream));
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Shown before the request starts, and stored so the listener, which holds this screen,
        // can reach it.
        progressDialog = VodaSantaRequests.progress(this);
        VodaSantaRequests.getArray(this, "dreams", new ChooseDreamPresentListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 33 closes this list too.
        if (requestCode == 33) {
            finish();
        }
    }
}
