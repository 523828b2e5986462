/*
 * Shows the intro screen with today's full date and the day-of-month numbers for today and the
 * next three days. Tapping the today row replaces the container R.id.shake with ShakeFragment2 and
 * adds that change to the back stack. The close button and the back key both open
 * SpecialOffersActivity.
 */
package app.brivaria;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.SpecialOffersActivity;

public class ShakeIntroFragment extends Fragment {

	public ShakeIntroFragment() {

	}
    public LinearLayout todayClickable;
    public TextView today, tomorrow, day2, day3, todayDate;
    public ImageButton closeButton;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.shake_and_win_intro_fragment,container,false);

		// Get the widgets reference from XML layout
		todayDate = (TextView) view.findViewById(R.id.todaysdate);

		// Initialize a new variable to hold current date
		// time object
		Date currentTime = Calendar.getInstance().getTime();

		// Define a simple date time format
		String sw = AppUtils.getPreference(getContext(), "language", "sw") ;
		// The date is written in Swahili when the language preference is "sw" or unset, and in
		// English for any other value. Both use the full weekday, day number, full month name and
		// year.
		if (sw.equals("sw")) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM, yyyy", new Locale("sw", "SW"));
			todayDate.setText(sdf.format(currentTime));
			sdf.format(currentTime);
		}else {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM, yyyy", new Locale("en", "EN"));
			todayDate.setText(sdf.format(currentTime));
			sdf.format(currentTime);
		}
		today = (TextView) view.findViewById(R.id.today);
		tomorrow = (TextView) view.findViewById(R.id.tomorrow);
		day2 = (TextView) view.findViewById(R.id.day2);
		day3 = (TextView) view.findViewById(R.id.day3);
		closeButton = (ImageButton) view.findViewById(R.id.close);
		todayClickable = (LinearLayout)view.findViewById(R.id.clickable_today);

		// Calendar.add rolls over month and year ends, so on the last day of a month the next
		// label shows 1. The third date is two days ahead and the fourth is three days ahead.
		Calendar now = Calendar.getInstance();
		// This local today hides the field of the same name, which is why the field is reached as
		// this.today below.
		Date today = now.getTime();

		now.add(Calendar.DAY_OF_YEAR, 1);
		Date tomorrow = now.getTime();

		now.add(Calendar.DAY_OF_YEAR, 1);
		Date threeDaysFromNow = now.getTime();

		now.add(Calendar.DAY_OF_YEAR, 1);
		Date fourDaysFromNow = now.getTime();



		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		// "dd" always gives two digits and the regex drops the leading zeros, so "05" is shown as
		// "5" while "10" is unchanged.
		this.today.setText(sdf.format(today).replaceFirst("^0*", ""));
		this.tomorrow.setText(sdf.format(tomorrow).replaceFirst("^0*", ""));
		day2.setText( sdf.format(threeDaysFromNow).replaceFirst("^0*", ""));
		day3.setText(sdf.format(fourDaysFromNow).replaceFirst("^0*", ""));

		ImageView closeView = (ImageView) view.findViewById(R.id.close);

		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On key release, back leaves for SpecialOffersActivity instead of popping the
				// fragment back stack, and consumes the event.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					Intent intent = new Intent(getActivity(), SpecialOffersActivity.class);
					startActivity(intent);
					return true;
				}
				return false;
			}
		});

		// The transaction goes on the back stack, so popping it shows this intro again.
		todayClickable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Fragment shakeFragment = new ShakeFragment2();

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.shake, shakeFragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getContext(),SpecialOffersActivity.class);
				startActivity(intent);
			}
		});
		return view;
	}
}
