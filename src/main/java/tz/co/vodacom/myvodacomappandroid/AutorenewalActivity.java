/*
 * Lists the user's auto-renewal subscriptions. onCreate attaches an AutorenewalAdapter built over
 * the subscriptions list to a vertical RecyclerView. It then shows the progress bar and sends an
 * authorized GET to "bundle/base_center/auto-renewal-subscriptions". The JSON reply goes to an
 * AutorenewalCallback created with this activity. The back image and the back key both start
 * HomePageActivity instead of finishing this screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.AutorenewalAdapter;
import app.model3.Message2;
import app.callbacks2.AutorenewalCallback;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

public class AutorenewalActivity extends AppCompatActivity
{
	public RecyclerView recyclerView;
	public AutorenewalAdapter adapter;
	/**
	 * The adapter is built over this same list instance, so the list is created before the
	 * adapter.
	 */
	public ArrayList<Message2> subscriptions;
	public ImageView backImage;
	public TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autorenewal);

		backImage = findViewById(R.id.image_view_my_balance_go_back_1);
		emptyView = findViewById(R.id.no_autorenewalBundle);

		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts the home page without finishing this activity.
				Intent intent = new Intent(AutorenewalActivity.this, HomePageActivity.class);
				startActivity(intent);
			}
		});

		subscriptions = new ArrayList<>();
		recyclerView = findViewById(R.id.list);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new AutorenewalAdapter(this, subscriptions);
		recyclerView.setAdapter(adapter);

		// The progress bar is made visible before the request is sent.
		findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

		String urlToken = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "bundle/base_center/auto-renewal-subscriptions");

		ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(urlToken);
		builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
		builder.addHeaders("Content-Type", "application/json");
		builder.priority = Priority.LOW;

		final ANRequest request = new ANRequest<>(builder);
		// The callback receives this activity, whose views, list and adapter are public fields.
		request.getAsJSONObject(new AutorenewalCallback(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only a back key-down is consumed here and starts the home page; other keys go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			Intent intent = new Intent(AutorenewalActivity.this, HomePageActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
