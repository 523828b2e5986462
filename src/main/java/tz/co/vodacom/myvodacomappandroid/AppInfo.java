/*
 * Shows an about screen. onCreate sets the toolbar as the action bar and shows the package version
 * name in the "version" format string. The toolbar's close view finishes the activity. The terms
 * view opens a dialog that loads a terms asset, chosen by the language preference, into a WebView.
 * The dialog cannot be cancelled and is closed through its complete button.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.vodacom.tz.R;

import java.io.InputStream;

import app.io.StreamUtils;
import app.ui2.AppUtils;
import app.ui2.CancelClickListener;

public class AppInfo extends AppCompatActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_info);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Get a support ActionBar corresponding to this toolbar
		ActionBar ab = getSupportActionBar();

		if (ab != null)
		{
			com.google.common.util.concurrent.a_2.b(ab, false, true, false);
		}

		TextView version = findViewById(R.id.version);
		String format = getResources().getString(R.string.version);
		// Stays "0" when the package lookup throws NameNotFoundException.
		String versionName = "0";
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{ /* ignored */ }
		version.setText(String.format(format, versionName));

		// The close view is looked up inside the toolbar, not the whole layout.
		View close = toolbar.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showTermsPopup();
			}
		});
	}

	/**
	 * A preference of "sw" (also the default) loads terms-sw.txt. Any other value loads terms.txt.
	 */
	private void showTermsPopup()
	{
		Context context = AppInfo.this;
		View popupView = LayoutInflater.from(context).inflate(R.layout.pop_terms_privacy, null);

		final CheckBox popCheckBox = popupView.findViewById(R.id.check);

		StringBuilder termsText = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		try
		{
			InputStream inputStream;
			String preference = AppUtils.getPreference(context, "language", "sw");
			boolean isSwahili = preference.equals("sw");

			String assetFile = isSwahili ? "terms-sw.txt" : "terms.txt";

			int accessMode = AssetManager.ACCESS_BUFFER;
			inputStream = assetManager.open(assetFile, accessMode);
			// The whole asset is read into the builder before the stream is closed. If opening or
			// reading throws, the catch below skips the WebView setup, but the dialog is still
			// shown.
			termsText.append(StreamUtils.readStream(inputStream));
			inputStream.close();

			WebView termsWebView = popupView.findViewById(R.id.terms_web);
			termsWebView.getSettings().setJavaScriptEnabled(true);

			// loadData expects URI-encoded content, so the text is passed through Uri.encode
			// first. Characters such as '#' or '%' would otherwise break the page.
			termsWebView.loadData(android.net.Uri.encode(termsText.toString()), "text/html; charset=utf-8", "UTF-8");
		}
		catch (Exception ignored)
		{
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(popupView);
		// Not cancelable, so back presses and outside taps do not close the dialog. Only the
		// complete button's listener is wired to it.
		builder.setCancelable(false);

		// The dialog is created before the listener because CancelClickListener is built with this
		// instance.
		final AlertDialog popup = builder.create();

		View.OnClickListener completeListener = new CancelClickListener(popup);

		popupView.findViewById(R.id.complete).setOnClickListener(completeListener);

		popup.show();
	}
}
