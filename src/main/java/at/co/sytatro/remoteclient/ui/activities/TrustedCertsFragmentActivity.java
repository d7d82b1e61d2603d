/*
 * Hosts the trusted certificates list. It creates the list adapter over the injected CertManager,
 * puts a TrustedCertsFragment in the content frame and acts as that fragment's TrustedCertsView.
 * Removals go to CertManager, and CertsChangedEvent messages from the bus replace the adapter's
 * certificates while the activity is started. A RequestCodeDispatcher serves as the message
 * dispatcher and is saved with the instance state.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.cert.CertListAdapter;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.cert.CertsChangedEvent;
import at.co.sytatro.remoteclient.ui.fragments.PositionSelectableAdapter;
import at.co.sytatro.remoteclient.ui.fragments.TrustedCertsFragment;
import at.co.sytatro.remoteclient.ui.fragments.TrustedCertsView;
import at.co.sytatro.remoteclient.util.MessageDispatcher;
import at.co.sytatro.remoteclient.util.RequestCodeDispatcher;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

public class TrustedCertsFragmentActivity extends SherlockFragmentActivity implements TrustedCertsView {

	private RequestCodeDispatcher state;

	@Inject
	private CertManager certManager;

	@Inject
	private Bus bus;

	private CertListAdapter certListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created and restored before super.onCreate, because that call re-creates saved
		// fragments, and they can reach getDispatcher while it runs.
		state = new RequestCodeDispatcher(1);
		if (savedInstanceState != null) {
			state.restoreState(savedInstanceState);
		}
		super.onCreate(savedInstanceState);
		AppConfig.register(this);

		certListAdapter = new CertListAdapter(this, certManager);

		setContentView(R.layout.act_content_frame);

		// After recreation the fragment manager restores the fragment itself, so a new one is
		// created only on a fresh start.
		if (savedInstanceState == null) {
			final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.content_frame, TrustedCertsFragment.newInstance());
			tx.commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so list updates arrive only while the screen
		// is started; events posted outside that window are not seen here.
		bus.register(this);
	}

	@Override
	protected void onStop() {
		bus.unregister(this);
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		state.saveState(outState);
	}

	@Override
	public MessageDispatcher getDispatcher() {
		return state;
	}

	@Override
	public void showFragment(final Fragment fragment) {
	}

	@Override
	public void hideFragment(final Fragment fragment) {
	}

	@Override
	public PositionSelectableAdapter getCertListAdapter() {
		return certListAdapter;
	}

	@Override
	public void removeCertificates(List items) {
		certManager.removeCertificates(items);
	}

	@Subscribe
	public void onTrustedCertsListChanged(CertsChangedEvent event) {
		certListAdapter.setCertificates(event.certs);
	}
}
