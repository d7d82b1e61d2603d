/*
 * Edits a single gateway through one EditGatewayFragment. Add mode starts from a new gateway built
 * with the modified flag set; edit mode reads the gateway from GatewayStore by the intent id. On a
 * finishing save, applyToFragments passes the gateway through each reporting fragment. It then
 * merges a new gateway, or updates an edited one only if it differs.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.fragments.AbstractEditFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditGatewayFragment;

import java.lang.ref.WeakReference;
import java.util.Set;

import javax.inject.Inject;

public class EditGatewayActivity extends AbstractEditActivity {

	// edited gateway
	private Gateway gateway;

	// retained fragment
	private WeakReference fragmentRef;

	// injected repository
	@Inject
	private GatewayStore gatewayRepository;

	@Override
	public Object getEditData() {
		return getGateway();
	}

	public static Intent createEditIntent( Context context, String gatewayId ) {
		Intent i = new Intent( context, EditGatewayActivity.class );
		i.putExtra( "action", 2 );
		i.putExtra( "model.id", gatewayId );
		return i;
	}

	/**
	 * No model.id extra is set; onCreate builds a new gateway for action 1 instead of reading one.
	 */
	public static Intent createAddIntent( Context context ) {
		Intent i = new Intent( context, EditGatewayActivity.class );
		i.putExtra( "action", 1 );
		return i;
	}

	public static void startEdit( Activity parent, String gatewayId ) {
		Intent i = createEditIntent( parent, gatewayId );
		i.putExtra( "up_activity", parent.getClass().getName() );
		parent.startActivity( i );
	}

	public static void startAdd( Activity parent ) {
		Intent i = createAddIntent( parent );
		i.putExtra( "up_activity", parent.getClass().getName() );
		parent.startActivity( i );
	}

	// lifecycle
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		AppConfig.register( this );

		// toast messages
		emptyNotSavedToast = StringResources.edit_gateway_toast_empty_not_saved;
		savedToast = StringResources.edit_gateway_toast_saved;
		cancelledToast = StringResources.edit_gateway_toast_cancelled;

		if( action == 1 )
			gateway = new GatewayBuilder().setModified( true ).build();
		else if( action == 2 )
			gateway = gatewayRepository.read( getIntent().getStringExtra( "model.id" ) );
		else
			throw new IllegalArgumentException();

		if( savedInstanceState == null ) {
			// content
			FragmentTransaction ta = getSupportFragmentManager().beginTransaction();
			EditGatewayFragment editGatewayFragment = new EditGatewayFragment();
			// A weak reference does not keep the fragment alive; after recreation the fragment is
			// found again in the content frame.
			fragmentRef = new WeakReference( editGatewayFragment );

			ta.replace( ViewIds.content_frame, editGatewayFragment );
			ta.commit();
		}
		else {
			fragmentRef = new WeakReference( (EditGatewayFragment) getSupportFragmentManager().findFragmentById(
					ViewIds.content_frame ) );
		}
	}

	@Override
	protected void onPause() {
		if( action == 1 ) {
			// Computed before super.onPause, which reads it; if the fragment reference has been
			// cleared, it stays true.
			readyToSave = true;
			EditGatewayFragment f = (EditGatewayFragment) fragmentRef.get();
			if( f != null && !f.hasChanges() )
				readyToSave = false;
		}

		super.onPause();
	}

	public Gateway getGateway() {
		return gateway;
	}

	@Override
	protected void applyToFragments( Set fragments ) {
		Gateway oldGateway = gateway;
		Gateway newGateway = gateway;

		// The calls are chained, so each fragment receives the gateway returned by the one before.
		// Example: with fragments A and B, B maps A's result, and B's result is what gets stored.
		for( Object obj : fragments ) {
			AbstractEditFragment fragment = (AbstractEditFragment) obj;
			newGateway = (Gateway) fragment.mapValue( newGateway );
		}

		// A new gateway is always merged; an edited one is compared with the original, is not
		// written when unchanged, and is marked modified before the update otherwise.
		if( action == 1 )
			gatewayRepository.merge( newGateway );
		else
			// save only if any changes
			if( !oldGateway.matches( newGateway ) ) {
				newGateway = newGateway.toBuilder().setModified( true ).build();
				gatewayRepository.update( newGateway );
			}
	}

	/**
	 * Nothing to track here; the single fragment is held through fragmentRef.
	 */
	@Override
	public void onEditDeleted( AbstractEditFragment fragment ) {}

	@Override
	public void onEditSubmitted( AbstractEditFragment fragment ) {}

}
