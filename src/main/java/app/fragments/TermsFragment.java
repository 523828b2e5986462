/*
 * Shows a text asset as HTML in a WebView. The asset name comes from the "language" preference
 * unless the fragment arguments carry a "file" string, which then wins. readStream loads the whole
 * asset as UTF-8 text before display.
 */
package app.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.vodacom.tz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import app.ui2.AppUtils;

public class TermsFragment extends Fragment {
  /**
   * Returns an empty string for a null stream. Otherwise it copies up to 1024 chars per read until
   * -1, so 2500 chars arrive as 1024, 1024 and 452. The stream is left open for the caller to
   * close.
   */
  public static String readStream(InputStream is) throws IOException {
    if (is == null) return "";

    Writer writer = new StringWriter();
    char[] buffer = new char[1024];
    Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
    int n;
    while ((n = reader.read(buffer)) != -1) {
      writer.write(buffer, 0, n);
    }
    return writer.toString();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.terms_condtions_fragment, container, false);
    String language = AppUtils.getPreference(getContext(), "language", "sw");

    String filename;

    // Only "sw" selects the Swahili file; any other stored value falls back to terms.txt.
    if (language.equals("sw")) {
      filename = "terms-sw.txt";
    } else {
      filename = "terms.txt";
    }

    // Any arguments bundle overrides the language choice with its "file" entry.
    if (getArguments() != null) {
      filename = getArguments().getString("file");
    }

    AssetManager am = getActivity().getAssets();
    try {
      InputStream is = am.open(filename, AssetManager.ACCESS_BUFFER);
      String text = readStream(is);
      is.close();

      WebView myWebView = (WebView) view.findViewById(R.id.terms_web);
      myWebView.getSettings().setJavaScriptEnabled(true);
      // Encoding the text first keeps characters such as '#' and '%' in the content from being
      // read as URL syntax by loadData.
      myWebView.loadData(android.net.Uri.encode(text), "text/html; charset=utf-8", "UTF-8");
    } catch (IOException e) {
    }

    return view;
  }

}
