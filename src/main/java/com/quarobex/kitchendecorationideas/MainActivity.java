/*
 * Start screen whose buttons open the gallery or the book, open the publisher's store listing or
 * this app's rating page, or leave. A run counter, kept as a string under run_count in private
 * preferences, rises once per fresh launch. onBackPressed uses it to decide whether to show
 * RateDialog before leaving. getResultFromRateDialog acts on the dialog's answer and can park the
 * counter at 100 to stop further prompts.
 */
package com.quarobex.kitchendecorationideas;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	SharedPreferences sPref;
	final int DIALOG_EXIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		findViewById(R.id.exit_button).setOnClickListener(this);
		findViewById(R.id.start_gallery_button).setOnClickListener(this);
		findViewById(R.id.start_book_button).setOnClickListener(this);
		findViewById(R.id.more_apps_button).setOnClickListener(this);
        findViewById(R.id.more_apps_text).setOnClickListener(this);
        findViewById(R.id.rate_app).setOnClickListener(this);
		
		//if small screen
		try{
			Display display = getWindowManager().getDefaultDisplay();
			// Displays narrower than 320 px get a 100 px title image and 22 sp title text. Any
			// exception here leaves the layout's own sizes.
			if(display.getWidth() < 320){
				ImageView imgView = findViewById(R.id.title_image);
				imgView.getLayoutParams().width = 100;
				imgView.getLayoutParams().height = 100;
				((TextView)findViewById(R.id.title_text)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
			}
		} catch(Exception e){
			;
		}
		
		//run count控制
		if(savedInstanceState == null){
			// Runs only on a fresh creation, so recreation after rotation does not raise the
			// counter. Example: a stored "2" becomes "3".
			sPref = getPreferences(MODE_PRIVATE);
			Integer RunCount = Integer.parseInt(sPref.getString("run_count", "0")) + 1;
			SharedPreferences.Editor ed = sPref.edit();
			ed.putString("run_count", RunCount.toString());
			ed.commit();
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.start_gallery_button:
				//start gallery activity
				Intent subActivity = new Intent(this, GalleryActivity.class);
				startActivity(subActivity);
				break;

			case R.id.start_book_button:
				//start book activity
				subActivity = new Intent(this, BookActivity.class);
				startActivity(subActivity);
				break;

			case R.id.exit_button:
				// Exit goes through onBackPressed so it can show the rating prompt too.
				onBackPressed();
				break;

			case R.id.more_apps_text:
			case R.id.more_apps_button:
				//start googlePlay
				try {
					try {
						// The market: scheme opens the store app. If no app handles it,
						// ActivityNotFoundException falls back to the web page, and any failure
						// there shows the cant_more_apps toast.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher"));
						startActivity(intent);
					} catch (ActivityNotFoundException anfe) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher"));
						startActivity(intent);
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getResources()
                            .getString(R.string.cant_more_apps), Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.rate_app:
				rateApp();
				break;
		}

	}


    public void rateApp() {
        //start googlePlay
        try {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.quarobex.kitchendecorationideas"));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quarobex.kitchendecorationideas"));
                startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources()
                    .getString(R.string.cant_more_apps), Toast.LENGTH_LONG).show();
        }
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed(){

        sPref = getPreferences(MODE_PRIVATE);
        Integer RunCount = Integer.parseInt(sPref.getString("run_count", "0"));
        // The prompt appears from the 3rd run through the 98th. Results 1 and 3 write 100, which
        // is outside the range, so after that Back just finishes.
        if(RunCount > 2 && RunCount < 99){
            FragmentManager fm = getSupportFragmentManager();
            RateDialog dialog = new RateDialog();
            dialog.show(fm, "fragment_edit_name");
        }
        else this.finish();
	}


    /**
     * Takes the rating dialog's choice. 1 stops future prompts and opens the rating page. 2 leaves
     * without changing the counter, so the prompt can return on a later run. 3 stops prompts and
     * leaves. Other values do nothing.
     */
    public void getResultFromRateDialog(int result){

        switch (result) {
            case 1:
                sPref = getPreferences(MODE_PRIVATE);
                SharedPreferences.Editor ed = sPref.edit();
                ed.putString("run_count", "100");
                ed.commit();

                rateApp();
                break;
            case 2:
                finish();
                break;
            case 3:
                sPref = getPreferences(MODE_PRIVATE);
                ed = sPref.edit();
                ed.putString("run_count", "100");
                ed.commit();

                finish();
                break;
        }

    }

}
