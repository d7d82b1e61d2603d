/*
 * Shows a web page in a WebView, either full screen or, when the intent carries dialogMode and the
 * screen is wide enough, as a fixed-size panel. Intent extras choose the url, an optional
 * background color and whether a Done button bar is shown; without the bar a Done menu item takes
 * its place. WebView state is saved and restored across recreation instead of reloading the url.
 */
package at.co.sytatro.remoteclient;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.StyleIds;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.util.AssetWebViewClient;
import at.co.sytatro.remoteclient.util.BaseWebViewClient;

import org.bravitra.android.commons.CompatUtils;

public class HelpActivity extends SherlockActivity {

	private boolean showDoneBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		boolean dialogMode = getIntent().hasExtra("dialogMode");
		if (dialogMode)	{
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Uses the smaller side so rotation does not change the result; for example 1080 px at
			// density 3 is 360 dp, below 610, so the help opens full screen.
			int rawWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
			int width = (int) (rawWidth / metrics.density);
			if (width < 610) {
				dialogMode = false;
			}
		}
		
		// The theme must be set before super.onCreate so the window is built with it; dialog mode
		// keeps whatever theme the activity already has.
		if (!dialogMode) {
			setTheme(StyleIds.Theme_Remoteclient);
		}
		
		super.onCreate(savedInstanceState);

		// Android accepts window features only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(Layouts.help);

		showDoneBar = getIntent().getBooleanExtra("donebar", false);
		
		if (dialogMode) {
			LinearLayout layout = (LinearLayout) findViewById(ViewIds.help_root);
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 600, getResources().getDisplayMetrics());
			
			// Divides before multiplying, so 1001 px gives 250 * 3 = 750.
			int maxHeight = getResources().getDisplayMetrics().heightPixels / 4 * 3;
			
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 680, getResources().getDisplayMetrics());
			// The panel is 600 dp wide and 680 dp high, with the height capped at three quarters
			// of the screen height.
			layout.setLayoutParams(new FrameLayout.LayoutParams(width, Math.min(maxHeight, height))); 
		}

		webView = (WebView) findViewById(ViewIds.help_webview);
		if (getIntent().hasExtra("background")) {
			webView.setBackgroundColor(getIntent().getIntExtra("background", Color.WHITE));
		}
		// Enabling built in zoom mechanism in webview
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        // Enabling JavaScript in webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        
        // use AssetWebViewClient only for Android-Level 11 and up
        if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            webView.setWebViewClient(new AssetWebViewClient(this));
        } else {
            webView.setWebViewClient(new BaseWebViewClient(this));
        }
        
        // Restoring state brings back the previous page and history rather than loading the url
        // extra.
        if (savedInstanceState == null) {
			String url = getIntent().getStringExtra("url");
			webView.loadUrl(url);
		} else {
			webView.restoreState(savedInstanceState);
		}

		View buttonBar = findViewById(ViewIds.button_bar);
		buttonBar.setVisibility(showDoneBar ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Menu item id 1 is the Done item that onOptionsItemSelected finishes on.
		if (!showDoneBar) {
			menu.add(0, 1, Menu.NONE, StringResources.done);
		}
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		webView.saveState(outState);
	}

	public void onDoneClicked(View view) {
		finish();
	}

}
