package at.co.sytatro.remoteclient.bookmark;

import at.co.sytatro.remoteclient.gateway.Gateway;

import com.google.common.base.Predicate;

class GatewayEnabledFilter implements Predicate {

	final BookmarkManager owner;

	GatewayEnabledFilter(BookmarkManager owner) {
		this.owner = owner;
	}

	@Override
	public boolean apply(Object argK) {
		return isConnectableGateway((String)argK);
	}

	/**
	 * True only for gateways present in the store and not marked modified. Only these are removed
	 * by cleanupGateways.
	 */
	public boolean isConnectableGateway(String gatewayId) {
		return owner.gateways.contains(gatewayId) && !((Gateway)owner.gateways.read(gatewayId)).modified;
	}

}
