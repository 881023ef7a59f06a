/*
 * Shows the contents of a log file from app-private storage in a scrolling text view, scrolled to
 * the end when the fragment starts; the clear button empties the log through LocationTracker and
 * leaves the screen.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.net.LocationTracker;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogFragment extends BaseFragment {
  @Inject LocationTracker locationTracker;

  @Bind(R.id.log_scroll) ScrollView scroll;
  @Bind(R.id.log_text) TextView text;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getAppComponent().inject(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.inflateView(R.layout.fragment_log, inflater, container);
    try {
      // Any failure to read, such as the file not existing, is shown as a short toast, and the
      // view is returned without the log text.
      showLogFile("pilgrim-log.txt");
    } catch (Exception e) {
      Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
    }
    return view;
  }

  @Override public void onStart() {
    super.onStart();
    // Posted so the scroll runs after the view has been laid out with the text; scrolling earlier
    // would not know the full height.
    getView().post(new Runnable() {
      @Override public void run() {
        scroll.fullScroll(View.FOCUS_DOWN);
      }
    });
  }

  @OnClick(R.id.log_clear) public void clickClear() {
    locationTracker.clearLog();
    // Popping the back stack returns to the screen that opened the log, rather than showing the
    // cleared log again.
    getFragmentManager().popBackStack();
  }

  private void showLogFile(String filename) throws IOException {
    FileInputStream is = getContext().openFileInput(filename);
    BufferedReader r = new BufferedReader(new InputStreamReader(is));
    StringBuilder text = new StringBuilder();
    try {
      // Each line is ended again with a newline, so the shown text ends with one; closing the
      // reader also closes the file stream.
      for (String line; (line = r.readLine()) != null;) {
        text.append(line);
        text.append("\n");
      }
    } finally {
      r.close();
    }
    this.text.setText(text.toString());
  }
}
