package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The update dialog's M-Pesa button: closes the dialog and opens the link the remote config gave.
 */
public class ReportUtils implements View.OnClickListener {

    public final HomeFragment fragment;

    public final String link;

    public ReportUtils(HomeFragment fragment, String link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        fragment.alertDialog.dismiss();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
